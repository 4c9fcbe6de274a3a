package com.teltaria.esportsgo.liveroom;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.a.a.a.t;

public class BitmapLruCache implements t {
    private LruCache cache;

    public BitmapLruCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = maxMemory / 1024;
        cache = new BitmapMemoryCache(this, maxSize / 8);
    }

    @Override
    public Bitmap a(String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
