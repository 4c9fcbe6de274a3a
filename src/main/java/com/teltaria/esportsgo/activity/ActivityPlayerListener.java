/*
 * Relays player parser callbacks to the activity it holds. On finish it shows the close button,
 * hides the loading view and stops the position task. Errors reach the danmaku overlay only while
 * danmakuOn is set. A loaded URL list sets up danmaku, plays the first entry and schedules the
 * periodic tasks.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ParserListener;

import java.util.ArrayList;

class ActivityPlayerListener implements ParserListener {
    final MediaPlayerActivity activity;

    ActivityPlayerListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.findViewById(R.id.video_liveroom_close).setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);

        // The task is cancelled and the field cleared, so a second onFinish finds null and does
        // nothing.
        if (activity.positionTask != null) {
            activity.positionTask.cancel();
            activity.positionTask = null;
        }
    }

    @Override
    public void onError(String s) {
        if (activity.danmakuOn)
            activity.sendDanmaku(s);
    }

    @Override
    public void onListLoaded(ArrayList urlList) {
        activity.urlList = urlList;

        activity.initDanmaku();

        if (activity.videoLoaded) {
            activity.schedulePositionTask();
        }

        // Playback and the delayed task run only for a non-null list, and get(0) needs at least
        // one entry.
        if (activity.urlList != null) {
            activity.playVideo((String) activity.urlList.get(0));
            activity.scheduleDelayedTask();
        }

        activity.scheduleSpeedTask();
        activity.scheduleMinuteTask();
    }
}
