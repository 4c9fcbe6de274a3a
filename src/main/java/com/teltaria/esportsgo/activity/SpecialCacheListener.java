/*
 * Cache callback for the special page that only logs completion and posts nothing to the main
 * activity's handler.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.teltaria.esportsgo.liveroom.CacheListener;

class SpecialCacheListener implements CacheListener {
    final MainHttpListener activity;
    SpecialCacheListener(MainHttpListener activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheDone() {
        Log.d(activity.mainActivity.TAG, "Special page cache completely");
    }
}
