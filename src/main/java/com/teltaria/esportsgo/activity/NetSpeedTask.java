/*
 * Timer task that asks the activity to update the net speed on each run, except while the exit
 * dialog is showing.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import java.util.TimerTask;

class NetSpeedTask extends TimerTask
{
    final MediaPlayerActivityTencent activity;

    NetSpeedTask(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void run()
    {
        if (activity.exitDialog.getVisibility() != View.VISIBLE)
        {
            activity.updateNetSpeed();
            Log.d("MediaPlayerActivity", "Show net speed");
        }
    }
}
