/*
 * Timer task that on each run either asks the handler to hide the loading background or stops the
 * speed task.
 */
package com.teltaria.esportsgo.activity;

import java.util.TimerTask;

class LoadingHideTask extends TimerTask
{
    final MediaPlayerActivity activity;

    LoadingHideTask(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void run()
    {
        if (activity.spareFlag == false) {
            // 3: hide the loading background
            activity.messageHandler.sendEmptyMessage(3);
        }
        else {
            // After buffering has set spareFlag, message 3 is no longer sent and the speed task is
            // cancelled instead.
            activity.speedTask.cancel();
        }
    }
}
