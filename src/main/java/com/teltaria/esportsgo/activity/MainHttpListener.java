/*
 * Routes the main screen's HTTP page responses to background workers according to their flag.
 * Flags 5, 6 and 7 go to PageCache tasks with modes 0, 1 and 2, each given a listener that wraps
 * this object, and every other flag goes to a ParseTask. Each task runs on its own new thread, so
 * its callback comes back off the calling thread. Update-check responses are passed to AppUpdater.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import com.teltaria.esportsgo.liveroom.AppUpdater;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.liveroom.PageCache;
import com.teltaria.esportsgo.liveroom.PageCallback;
import com.teltaria.esportsgo.liveroom.ParseTask;

class MainHttpListener implements PageCallback {
    final MainActivity mainActivity;

    MainHttpListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageLoaded(final int flag, final String result) {
        // Any response that arrives, even an empty one, hides the network error view before it is
        // dispatched.
        if (mainActivity.networkErrorView.getVisibility() == View.VISIBLE) {
            mainActivity.networkErrorView.setVisibility(View.GONE);
        }
        Log.d(mainActivity.TAG, "httpResponse flag = " + flag);
        if (flag == 5) {
            // An empty result for flag 5 sends message 2 to the event handler instead of caching;
            // for flags 6 and 7 an empty result is dropped with no message.
            if (result.length() != 0) {
                final PageCache cacheTask = new PageCache(mainActivity, result, 0);
                Log.d(mainActivity.TAG, "send PAGE_REQUEST");
                cacheTask.setListener(new PageCacheListener(this));
                new Thread(cacheTask).start();
            } else {
                mainActivity.eventHandler.sendEmptyMessage(2);
            }
        } else if (flag == 6) {
            if (result.length() != 0) {
                final PageCache cacheTask = new PageCache(mainActivity, result, 1);
                cacheTask.setListener(new SpecialCacheListener(this));
                new Thread(cacheTask).start();
            }
        } else if (flag == 7) {
            if (result.length() != 0) {
                // Caching for flag 7 starts only when DataParser counts more than zero loading
                // entries in the result.
                if (DataParser.parseLoadingCount(result, mainActivity) > 0) {
                    final PageCache cacheTask = new PageCache(mainActivity, result, 2);
                    cacheTask.setListener(new ImageCacheListener(this));
                    new Thread(cacheTask).start();
                }
            }
        } else {
            // Every flag other than 5, 6 and 7, empty results included, is parsed by ParseTask.
            final ParseTask parseTask = new ParseTask(flag, result, mainActivity);
            parseTask.setCallback(new BootCacheListener(this));
            new Thread(parseTask).start();
        }
    }

    @Override
    public void onUpdateResult(final String result) {
        AppUpdater.checkUpdate(mainActivity, result, false);
    }
}
