package com.teltaria.esportsgo.activity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.teltaria.esportsgo.liveroom.Callback;
import com.teltaria.esportsgo.liveroom.PageCallback;
import com.teltaria.esportsgo.liveroom.ParseTask;

import java.util.Date;

/**
 * Answers the detail page's list request. With apiOnly the stored lists are still fresh, so the page
 * is filled from them; otherwise the new list is stored first and the related cards follow.
 */
class RequestCallback implements PageCallback, Callback, Runnable {
    private static final String PREF_TIME = "DetailRequestTime";
    final DetailActivity activity;
    final boolean apiOnly;

    RequestCallback(DetailActivity activity, boolean apiOnly) {
        this.activity = activity;
        this.apiOnly = apiOnly;
    }

    /** When the last list request was answered, or null before the first. */
    static Date getLastRequestTime(Context context) {
        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_TIME, 0);
        return time == 0 ? null : new Date(time);
    }

    @Override
    public void onPageLoaded(int type, String result) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(PREF_TIME, System.currentTimeMillis()).apply();
        if (apiOnly) {
            new LoadDataRunnable(activity).run();
            activity.showGallery();
        } else {
            ParseTask task = new ParseTask(type, result, activity);
            task.setCallback(this);
            new Thread(task).start();
        }
    }

    @Override
    public void onUpdateResult(String result) {
    }

    @Override
    public void onComplete() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        activity.showGallery();
    }
}
