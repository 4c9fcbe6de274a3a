package com.teltaria.esportsgo.activity;

import com.teltaria.esportsgo.liveroom.Callback;
import com.teltaria.esportsgo.liveroom.PageCallback;
import com.teltaria.esportsgo.liveroom.ParseTask;

/**
 * Answers the detail page's list request. With apiOnly the stored lists are still fresh, so the page
 * is filled from them; otherwise the new list is stored first and the related cards follow.
 */
class RequestCallback implements PageCallback, Callback, Runnable {
    final DetailActivity activity;
    final boolean apiOnly;

    RequestCallback(DetailActivity activity, boolean apiOnly) {
        this.activity = activity;
        this.apiOnly = apiOnly;
    }

    @Override
    public void onPageLoaded(int type, String result) {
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
