/*
 * Shows the end-of-video screen when playback finishes, but only for on-demand videos; other video
 * types get no reaction. The exit dialog is reused with the player_end background, brought to the
 * front and focused, and its cancel button is removed so only its other controls can be reached.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PlayerCompletionListener implements TVK_IMediaPlayer.OnCompletionListener {
    final MediaPlayerActivityTencent playerActivity;

    PlayerCompletionListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onCompletion(final TVK_IMediaPlayer mp) {
        if (playerActivity.videoInfo.type == VideoDao.TYPE_DEMAND) {
            playerActivity.exitDialog.setBackgroundResource(R.drawable.player_end);
            // paused is set, and the button bar and danmaku are hidden, so nothing covers the end
            // screen.
            playerActivity.paused = true;
            playerActivity.showButtonBar(false, false);
            playerActivity.exitDialog.setVisibility(View.VISIBLE);
            playerActivity.exitDialog.bringToFront();
            playerActivity.exitDialog.requestFocus();
            View item = playerActivity.exitDialog.findViewById(R.id.video_cancel_button);
            item.setVisibility(View.GONE);
            playerActivity.danmakuView.hide();
        }
    }
}
