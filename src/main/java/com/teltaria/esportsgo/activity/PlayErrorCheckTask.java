/*
 * Posts message 2 to the activity's handler, which checks whether playback started and, if not,
 * refreshes it and shows an error toast.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class PlayErrorCheckTask extends TimerTask
{
    final MediaPlayerActivity activity;

    PlayErrorCheckTask(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void run()
    {
        // 2: check for a play error
        activity.messageHandler.sendEmptyMessage(2);
    }
}
