/*
 * Timer task that posts message 0 to the player's handler while a player exists, the seek bar
 * shows and playback runs.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import java.util.TimerTask;

class MediaProgressTask extends TimerTask {
    final MediaPlayerActivity activity;
    MediaProgressTask(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Catching here keeps an exception from ending the Timer thread.
        try {
            if (activity.mediaPlayer != null && activity.seekBar.getVisibility() == View.VISIBLE && activity.mediaPlayer.isPlaying()) {
                activity.messageHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
