package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

/**
 * Posts message 3, which hides the loading background once playing. Once buffering is set, it
 * stops instead.
 */
class LoadingHideTask2 extends TimerTask {
    final MediaPlayerActivityTencent playerActivity;

    LoadingHideTask2(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void run() {
        if (!playerActivity.buffering) {
            playerActivity.handler.sendEmptyMessage(3);
        } else {
            cancel();
        }
    }
}
