/*
 * Starts playback once the media player is prepared: reapplies the chosen layout ratio, restarts
 * danmaku and, for on-demand video, restores the duration and position.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.teltaria.esportsgo.videolist.VideoDao;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final MediaPlayerActivity activity;

    VideoPreparedListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("MediaPlayerActivity", "MediaPlayer prepared");
        activity.setVideoLayout(activity.ratio);
        if (activity.videoInfo.type == VideoDao.TYPE_DEMAND) {
            activity.updateDuration();
        }
        // Danmaku from the previous stream are cleared before start; with danmaku switched off the
        // view is started and then paused at once.
        activity.danmakuView.removeAllLiveDanmakus();
        activity.danmakuView.start();
        if (activity.danmakuOn == false) {
            activity.danmakuView.pause();
        }
        activity.mediaPlayer.start();
        activity.mediaPlayer.setDisplay(activity.surfaceHolder);

        if (activity.videoInfo.type == VideoDao.TYPE_DEMAND) {
            // playedPosition is saved by MenuClickListener before a quality switch, so on-demand
            // playback resumes from that point.
            activity.mediaPlayer.seekTo(activity.playedPosition);
        }
    }
}
