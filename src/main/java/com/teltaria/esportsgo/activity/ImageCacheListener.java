/*
 * Cache callback for images that only logs completion; unlike the page cache listener, it posts no
 * message to the main activity.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.teltaria.esportsgo.liveroom.CacheListener;

class ImageCacheListener implements CacheListener {
    final MainHttpListener activity;
    ImageCacheListener(MainHttpListener activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheDone() {
        Log.d(activity.mainActivity.TAG, "Loading image cache completely");
    }
}
