/*
 * Handles the cancel button of the player's exit dialog. It hides the dialog, and when an
 * on-demand video has stopped, it restarts that video from the beginning and restores the dialog's
 * cancel label and background.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

class MediaCancelClickListener implements View.OnClickListener {
    final MediaPlayerActivity mediaActivity;

    MediaCancelClickListener(MediaPlayerActivity mediaActivity) {
        this.mediaActivity = mediaActivity;
    }

    @Override
    public void onClick(View v) {
        mediaActivity.exitDialog.setVisibility(View.GONE);
        // Only a stopped on-demand video is restarted. For a live video, or one still playing,
        // cancel just closes the dialog.
        if (this.mediaActivity.stopped && this.mediaActivity.videoInfo.type == VideoDao.TYPE_DEMAND) {
            //  Restart this video
            mediaActivity.mediaPlayer.seekTo(0);
            mediaActivity.startPlayback();
            ((TextView)mediaActivity.findViewById(R.id.video_cancel_text)).setText("取消");
            mediaActivity.exitDialog.setBackgroundResource(R.drawable.exit);
        }
    }
}
