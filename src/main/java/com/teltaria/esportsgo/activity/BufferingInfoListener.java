/*
 * Reacts to the media player's buffering notifications by showing or hiding the loading views and
 * pausing or resuming the danmaku overlay, so comments stop scrolling while the video is stalled.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.teltaria.esportsgo.R;

class BufferingInfoListener implements MediaPlayer.OnInfoListener
{

    final MediaPlayerActivity activity;

    BufferingInfoListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        switch(what)
        {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                activity.loadingView.setVisibility(View.VISIBLE);
                Log.d("MediaPlayerActivity", "MEDIA_INFO_BUFFERING_START");
                // The small speed label is hidden while buffering; MainHandler case 3 shows it
                // again once playback is confirmed.
                activity.findViewById(R.id.speed_mini).setVisibility(View.GONE);
                activity.danmakuView.pause();
                // Once set, LoadingHideTask and MainHandler case 3 stop trying to hide the loading
                // background.
                activity.spareFlag = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                activity.loadingView.setVisibility(View.GONE);
                activity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
                activity.danmakuView.resume();
                Log.d("MediaPlayerActivity", "MEDIA_INFO_BUFFERING_END");
                break;
        }
        // True is returned for every what code, including ones neither case matches.
        return true;
    }
}
