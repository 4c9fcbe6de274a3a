package com.tencent.qqlive.mediaplayer.bullet.imagecache;

/**
 * Opens each cache's disk index off the caller's thread, as it scans the cache directory.
 */
class CacheSetupTask implements Runnable {
    final ImageCacheManager manager;

    CacheSetupTask(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ImageCache cache : manager.caches) {
            cache.openDiskCache();
        }
    }
}
