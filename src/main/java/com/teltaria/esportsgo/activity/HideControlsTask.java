package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

/**
 * Posts message 1, which hides the controller on the handler's thread.
 */
class HideControlsTask extends TimerTask {
    final MediaPlayerActivityTencent playerActivity;

    HideControlsTask(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void run() {
        playerActivity.handler.sendEmptyMessage(1);
    }
}
