/*
 * Posts message 1 from the timer thread to the activity's handler, which then hides the control
 * bar on its own thread.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class ControlsHideTask extends TimerTask
{
    final MediaPlayerActivity activity;

    ControlsHideTask(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void run()
    {
        // 1: hide the control bar
        activity.messageHandler.sendEmptyMessage(1);
    }
}
