package com.teltaria.esportsgo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the player when the Home key (or the recent-apps key) sends it to the background.
 */
class SystemDialogReceiver extends BroadcastReceiver {
    final MediaPlayerActivityTencent activity;

    SystemDialogReceiver(MediaPlayerActivityTencent activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            activity.finish();
        }
    }
}
