/*
 * When an on-demand video finishes, turns the exit dialog into an end screen; completion of any
 * other video type is ignored.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MediaPlayerActivity activity;

    PlaybackCompletionListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (activity.videoInfo.type == VideoDao.TYPE_DEMAND) {
            activity.exitDialog.setBackgroundResource(R.drawable.player_end);
            activity.stopped = true;
            activity.showButtonBar(false, false);
            activity.exitDialog.setVisibility(View.VISIBLE);
            activity.exitDialog.bringToFront();
            // bringToFront and requestFocus place the dialog above the video and give it key
            // input.
            activity.exitDialog.requestFocus();
            // The end screen offers no cancel button, and danmaku is hidden behind it.
            activity.exitDialog.findViewById(R.id.video_cancel_button).setVisibility(View.GONE);
            activity.danmakuView.hide();
        }
    }
}
