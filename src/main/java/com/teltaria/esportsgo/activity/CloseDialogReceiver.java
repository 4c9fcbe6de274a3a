package com.teltaria.esportsgo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the player (either one) when the Home key (or the recent-apps key) sends it to the background.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final android.app.Activity activity;

    CloseDialogReceiver(android.app.Activity activity) {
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
