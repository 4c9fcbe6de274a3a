/*
 * Created once in onCreate; every request this queue sends has its URL passed through
 * ServerUrlRewriter first.
 */
package com.teltaria.esportsgo;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.teltaria.esportsgo.liveroom.BitmapLruCache;

/**
 * The application: one Volley request queue and one image loader for every screen.
 */
public class MyApp extends Application {
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new ServerUrlRewriter()));
        // Must follow the queue line: image requests go through that same queue and its URL
        // rewriting.
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
    }
}
