package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;

import org.apache.http.client.methods.HttpUriRequest;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request for one image URL under one cache strategy. States: 0 finished, 1 running, 2 failed,
 * 3 cancelled. A request merged into another hands over its listeners, so one load answers both.
 */
public class ImageRequest {
    private final String url;
    private final int strategy;
    private volatile int state = -1;
    private final CopyOnWriteArrayList<CacheListener> listeners = new CopyOnWriteArrayList<CacheListener>();

    public volatile Bitmap bitmap;
    public volatile boolean cancelled;
    public final long createTime = System.currentTimeMillis();
    public int waitTime;
    public int loadTime;
    public volatile HttpUriRequest httpRequest;

    public ImageRequest(String url, int strategy) {
        this.url = url;
        this.strategy = strategy;
    }

    public String getUrl() {
        return url;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void addListener(CacheListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public void merge(ImageRequest other) {
        if (other != null && other != this) {
            listeners.addAllAbsent(other.listeners);
        }
    }

    /** Sets the state and tells every listener: 0 finished, 2 failed, 3 cancelled. */
    public void notifyState(int state) {
        setState(state);
        for (CacheListener l : listeners) {
            if (state == 0) {
                l.onLoadFinished(this);
            } else if (state == 2) {
                l.onLoadFailed(this);
            } else if (state == 3) {
                l.onLoadCanceled(this);
            }
        }
    }
}
