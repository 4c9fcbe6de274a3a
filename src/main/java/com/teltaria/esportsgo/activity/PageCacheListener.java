/*
 * Cache callback for pages that logs completion and then posts an empty message with what 1 to the
 * main activity's eventHandler.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.teltaria.esportsgo.liveroom.CacheListener;

class PageCacheListener implements CacheListener {
    final MainHttpListener activity;
    PageCacheListener(MainHttpListener activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheDone() {
        Log.d(activity.mainActivity.TAG, "page cache completely");
        activity.mainActivity.eventHandler.sendEmptyMessage(1);
    }
}
