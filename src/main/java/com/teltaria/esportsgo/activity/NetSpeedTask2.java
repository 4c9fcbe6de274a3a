package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import java.util.TimerTask;

class NetSpeedTask2 extends TimerTask {
    final MediaPlayerActivity activity;
    NetSpeedTask2(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Speed updates are skipped while the exit dialog is visible. This runs on the Timer thread.
        if (activity.exitDialog.getVisibility() != View.VISIBLE) {
            activity.updateNetSpeed();
            Log.d("MediaPlayerActivity", "Show net speed");
        }
    }
}
