/*
 * When PageCache reports caching done, sends message 1 so GridFragment reloads its page on the
 * handler's thread.
 */
package com.teltaria.esportsgo.settings;

import com.teltaria.esportsgo.liveroom.CacheListener;

class GridRefreshListener implements CacheListener {
    final GridFragment fragment;

    GridRefreshListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheDone() {
        fragment.handler.sendEmptyMessage(1);
    }
}
