package com.teltaria.esportsgo.activity;

import android.widget.ImageView;

import com.teltaria.esportsgo.liveroom.CacheListener;
import com.teltaria.esportsgo.liveroom.PageCache;

/**
 * Shows a topic item's image once its download is done; the download thread calls onCacheDone, so
 * the image is set on the view's thread.
 */
class SpecialImageListener implements CacheListener, Runnable {
    final SpecialActivity activity;
    final ImageView view;
    final PageCache loader;
    final String url;

    SpecialImageListener(SpecialActivity activity, ImageView view, PageCache loader, String url) {
        this.activity = activity;
        this.view = view;
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onCacheDone() {
        view.post(this);
    }

    @Override
    public void run() {
        view.setImageBitmap(loader.getCachedBitmap(activity, url, 1));
    }
}
