/*
 * Timer task that posts message 7 to the player's handler on each run; PlayerHandler uses it to
 * show and decrement the ad countdown.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class PreAdCountdownTask extends TimerTask {
    final PreAdListener adPreparedListener;

    PreAdCountdownTask(final PreAdListener adPreparedListener) {
        this.adPreparedListener = adPreparedListener;
    }

    @Override
    public void run() {
        adPreparedListener.playerActivity.handler.sendEmptyMessage(7);
    }
}
