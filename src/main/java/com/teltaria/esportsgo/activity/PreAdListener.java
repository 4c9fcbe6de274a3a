/*
 * Starts a pre-roll ad once it is prepared: playback starts, the loading visuals are hidden, and a
 * countdown label is shown and ticked every second by PreAdCountdownTask. The task is kept in
 * extraTask so PlayerPreparedListener can cancel it when the main video is ready.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PreAdListener implements TVK_IMediaPlayer.OnPreAdListener {
    final MediaPlayerActivityTencent playerActivity;

    PreAdListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onPreAdPrepared(final TVK_IMediaPlayer mp, final long duration) {
        Log.d("MediaPlayerActivity", "AdPrepared, adDuration = " + duration);
        // duration is in milliseconds and becomes whole seconds, so 15500 gives 15.
        playerActivity.startTime = duration / 1000;
        playerActivity.mediaPlayer.start();
        playerActivity.loadingView.setVisibility(View.GONE);
        playerActivity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
        playerActivity.extraTask = new PreAdCountdownTask(this);
        // No initial delay, so the first tick shows the full count right away.
        playerActivity.timer.schedule(playerActivity.extraTask, 0, 1000);
        playerActivity.adTimerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreAdPreparing(final TVK_IMediaPlayer mp) {
    }
}
