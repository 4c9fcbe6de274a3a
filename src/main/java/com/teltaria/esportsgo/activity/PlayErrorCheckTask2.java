package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

/**
 * Posts message 2, which checks on the handler's thread that playback started.
 */
class PlayErrorCheckTask2 extends TimerTask {
    final MediaPlayerActivityTencent playerActivity;

    PlayErrorCheckTask2(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void run() {
        playerActivity.handler.sendEmptyMessage(2);
    }
}
