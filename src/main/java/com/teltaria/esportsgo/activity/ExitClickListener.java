/*
 * Exit button handler: pauses the player and the danmaku view when each exists, then finishes the
 * activity and marks it finished.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final MediaPlayerActivityTencent activity;

    ExitClickListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.mediaPlayer != null)
        {
            activity.mediaPlayer.pause();
        }
        if (activity.danmakuView != null)
        {
            activity.danmakuView.pause();
        }
        activity.finish();
        // finish only requests closing, so code still running in the activity can read this flag
        // afterwards.
        activity.finished = true;
    }
}
