/*
 * Volley image cache that keys bitmaps by URL in a BitmapMemoryCache sized from the heap limit.
 */
package com.teltaria.esportsgo.liveroom;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {
    private LruCache cache;

    public BitmapLruCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // maxMemory is in bytes, so this is kibibytes: a 64 MiB heap gives 65536, and the cache
        // gets 8192.
        int maxSize = maxMemory / 1024;
        cache = new BitmapMemoryCache(this, maxSize / 8);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
