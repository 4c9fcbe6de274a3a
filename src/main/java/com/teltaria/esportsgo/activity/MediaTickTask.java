/*
 * Timer task that posts message 4 to the player activity's messageHandler on every run, whatever
 * the playback state.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class MediaTickTask extends TimerTask {
    final MediaPlayerActivity activity;
    MediaTickTask(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageHandler.sendEmptyMessage(4);
    }
}
