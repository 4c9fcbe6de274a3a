/*
 * Completion callback that posts an empty message with what 3 to the main activity's eventHandler,
 * reached through the MainHttpListener.
 */
package com.teltaria.esportsgo.activity;

import com.teltaria.esportsgo.liveroom.Callback;

class BootCacheListener implements Callback {
    final MainHttpListener activity;
    BootCacheListener(MainHttpListener activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.mainActivity.eventHandler.sendEmptyMessage(3);
    }
}
