package com.teltaria.esportsgo.activity;

import android.util.Log;

import java.util.TimerTask;

class RoomCheckTask extends TimerTask {
    final MediaPlayerActivity activity;
    RoomCheckTask(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs requestRoomInfo(true) directly on the Timer thread, not through the handler.
        activity.roomClient.requestRoomInfo(true);
        Log.d("MediaPlayerActivity", "Start to check room json");
    }
}
