package com.teltaria.esportsgo.liveroom;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory behind BitmapLruCache: bitmaps by URL, sized in kilobytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final BitmapLruCache owner;

    BitmapMemoryCache(BitmapLruCache owner, int maxKb) {
        super(maxKb);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
