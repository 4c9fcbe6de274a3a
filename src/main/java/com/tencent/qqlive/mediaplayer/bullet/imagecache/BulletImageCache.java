/*
 * Serves bullet images from a process-wide cache, answering from memory when it can and otherwise
 * queuing a request for loading in the background. requestBitmap checks the ImageCacheManager
 * first. On a miss it builds an ImageRequest that carries both the internal CacheTaskListener and
 * the caller's listener, and enqueue adds it to waitQueue. A daemon Dispatcher thread, started
 * when the instance is built, drains the queue through dequeue, while runningTasks and mergedTasks
 * track work per URL. Network changes reset the manager's HTTP client.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.network.APN;
import com.tencent.qqlive.mediaplayer.network.NetworkChangeListener;
import com.tencent.qqlive.mediaplayer.network.NetworkMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BulletImageCache implements NetworkChangeListener {

    private static BulletImageCache instance = null;
    private static final Map tempMap = new HashMap();

    ImageCacheManager loader = new ImageCacheManager();
    /**
     * FIFO of requests waiting for a free load slot. Its monitor also guards pendingByUrl, and the
     * Dispatcher waits on it.
     */
    ArrayList waitQueue = new ArrayList();

    /**
     * Maps a URL to the request still waiting in waitQueue, so enqueue can merge duplicates into
     * it instead of queuing them twice.
     */
    private Map pendingByUrl = new LinkedHashMap();
    /**
     * Maps a URL to the request submitted to the executor. Its monitor guards this map and
     * mergedTasks, and is notified when a slot frees up.
     */
    Map runningTasks = new LinkedHashMap();
    /**
     * Holds, per URL, a request that was dequeued while the same URL was already running. The
     * completion callbacks remove it and pass the outcome on.
     */
    Map mergedTasks = new LinkedHashMap();

    boolean running = true;
    CacheListener listener = new CacheTaskListener(this);
    /**
     * Wall-clock deadline after which a finished load triggers a cache monitoring pass. It
     * advances in one-minute steps.
     */
    long nextTrimTime;

    private BulletImageCache() {
    }

    {
        // Runs during construction, so the dispatch thread exists before getInstance returns. As a
        // daemon it does not keep the process alive.
        Dispatcher dispatcher = new Dispatcher(this);
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    {
        NetworkMonitor.getInstance().register(this);
        // The first monitoring pass can happen no earlier than one minute after creation.
        nextTrimTime = System.currentTimeMillis() + 60 * 1000;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build an instance, which would start
     * a second dispatcher and register twice with NetworkMonitor.
     */
    public static synchronized BulletImageCache getInstance() {
        if (null == instance) {
            instance = new BulletImageCache();
        }
        return instance;
    }

    void enqueue(ImageRequest request) {
        if (null == request)
            return;

        synchronized (waitQueue) {
            // A later request for a URL that is still waiting is merged into the waiting one
            // rather than queued again.
            ImageRequest inFly = (ImageRequest)pendingByUrl.get(request.getUrl());
            if (inFly != null) {
                inFly.merge(request);
            } else {
                waitQueue.add(request);
                pendingByUrl.put(request.getUrl(), request);
                // Wakes the Dispatcher if it is blocked in waitQueue.wait().
                waitQueue.notify();
            }
        }
    }

    /**
     * Pops from the head and clears pendingByUrl, so later requests for that URL queue afresh.
     * Entries whose state is 1 are dropped and the next one is tried; null comes back once the
     * queue is empty.
     */
    final ImageRequest dequeue() {
        synchronized (waitQueue) {
            while (waitQueue.size() != 0) {
                ImageRequest take = (ImageRequest) waitQueue.get(0);
                waitQueue.remove(0);
                pendingByUrl.remove(take.getUrl());
                if (take.getState() != 1) {
                    return take;
                }
            }
            return null;
        }
    }

    /**
     * Returns the memory-cached bitmap at once, or null, in which case the listener hears about
     * the result later through the request. A null or empty URL returns null without queuing.
     * expid is passed on as the strategy index into the manager's caches.
     */
    public Bitmap requestBitmap(String url, int expid, CacheListener listener) {
        Bitmap result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        result = loader.getBitmap(url, expid);
        if (null == result) {
            ImageRequest req = new ImageRequest(url, expid);
            // The internal listener keeps runningTasks and mergedTasks in step, while the caller's
            // listener receives the result.
            req.addListener(this.listener);
            req.addListener(listener);
            enqueue(req);
        }
        return result;
    }

    @Override
    public void onNetworkConnected(APN apn) {
        loader.onNetworkChange(apn);
    }

    @Override
    public void onNetworkChanged(APN apn, APN apn1) {
        loader.onNetworkChange(apn1);
    }

    @Override
    public void onNetworkDisconnected(APN apn) {
    }
}
