package com.tencent.qqlive.mediaplayer.bullet.imagecache;

/**
 * The periodic run: saves each cache's disk index, so the access order survives a restart.
 */
class CacheMonitorTask implements Runnable {
    final ImageCacheManager manager;

    CacheMonitorTask(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ImageCache cache : manager.caches) {
            cache.flushDiskCache();
        }
    }
}
