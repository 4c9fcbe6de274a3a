/*
 * Timer task that posts message 4 to the player's handler; PlayerHandler maps 4 to hiding the
 * button bar, on the handler's thread.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class DismissPanelTask extends TimerTask {
    final MediaPlayerActivityTencent playerActivity;

    DismissPanelTask(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void run() {
        playerActivity.handler.sendEmptyMessage(4);
    }
}
