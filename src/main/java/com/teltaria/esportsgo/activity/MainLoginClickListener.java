/*
 * On click, asks the ActivityTracker singleton to finish all tracked activities, passing the main
 * activity as the context.
 */
package com.teltaria.esportsgo.activity;

import android.content.Context;
import android.view.View;

import com.teltaria.esportsgo.liveroom.ActivityTracker;

class MainLoginClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityTracker.getInstance().finishAll((Context) activity);
    }
}
