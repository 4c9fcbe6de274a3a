/*
 * Starts the main video once the player reports it prepared: it ends any ad countdown, clears the
 * loading and ad visuals, shows the controller, and starts playback and danmaku. For non-live
 * videos it schedules a once-per-second progress task that feeds PlayerHandler's message 0.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PlayerPreparedListener implements TVK_IMediaPlayer.OnVideoPreparedListener {
    final MediaPlayerActivityTencent playerActivity;

    PlayerPreparedListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onVideoPrepared(final TVK_IMediaPlayer mp) {
        Log.d("MediaPlayerActivity", "MediaPlayer prepared");
        // extraTask holds the ad countdown started by PreAdListener; cancelling and clearing it
        // stops further countdown ticks once the main video is ready.
        if (playerActivity.extraTask != null) {
            playerActivity.extraTask.cancel();
            playerActivity.extraTask = null;
        }
        playerActivity.loadingView.setVisibility(View.GONE);
        playerActivity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
        playerActivity.adTimerText.setVisibility(View.GONE);
        playerActivity.showController(true, true);
        playerActivity.mediaPlayer.start();
        playerActivity.mediaPlayer.startPlayDanmu();
        // Old live danmaku are cleared before the view starts, and the view is hidden again if the
        // user had turned danmaku off.
        playerActivity.danmakuView.removeAllLiveDanmakus();
        playerActivity.danmakuView.start();
        if (!playerActivity.danmuEnabled) {
            playerActivity.danmakuView.hide();
        }
        // progressTask is checked for null, so a second prepare does not schedule a second
        // progress task; no task is scheduled without a timer.
        if (playerActivity.videoInfo.type != VideoDao.TYPE_LIVE && playerActivity.timer != null
                && playerActivity.progressTask == null) {
            playerActivity.progressTask = new PreparedProgressTask(this);
            playerActivity.timer.schedule(playerActivity.progressTask, 0, 1000);
        }
    }
}
