/*
 * Handles the completion callbacks of each dispatched request and frees its slot in the owner's
 * runningTasks, so the Dispatcher can start more loads. Each callback locks runningTasks, the
 * monitor the Dispatcher waits on. It removes the URL and forwards the outcome to any request
 * parked in mergedTasks for that URL. A notify is issued only when the running count is below the
 * manager's thread count.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

class CacheTaskListener implements CacheListener {

    final BulletImageCache owner;

    CacheTaskListener(BulletImageCache owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFinished(ImageRequest request) {
        synchronized (owner.runningTasks) {
            // Acting only while the URL is still tracked keeps a repeated callback from notifying
            // a merged request or waking the Dispatcher again.
            if (owner.runningTasks.remove(request.getUrl()) != null) {
                ImageRequest req = (ImageRequest) owner.mergedTasks.remove(request.getUrl());
                if (req != null) {
                    // The parked duplicate shares this bitmap instead of loading it again, then
                    // gets the same state 0 the original received.
                    req.bitmap = request.bitmap;
                    req.notifyState(0);
                }
                if (owner.runningTasks.size() < owner.loader.getThreadCount())
                    owner.runningTasks.notify();

                long now = System.currentTimeMillis();
                // Monitoring rides on load completions, at most one pass per one-minute step. For
                // example, with nextTrimTime at T and a finish at T+5s, one pass starts and the
                // deadline moves to T+60s.
                if (owner.nextTrimTime < now) {
                    owner.nextTrimTime += 60 * 1000;
                    owner.loader.startMonitoring();
                }
            }
        }
    }

    @Override
    public void onLoadCanceled(ImageRequest request) {
        synchronized (owner.runningTasks) {
            // Unlike the other two callbacks, this one removes, forwards and notifies even if the
            // URL was no longer tracked.
            owner.runningTasks.remove(request.getUrl());
            ImageRequest req = (ImageRequest) owner.mergedTasks.remove(request.getUrl());
            if (req != null) {
                req.notifyState(3);
            }

            if (owner.runningTasks.size() < owner.loader.getThreadCount())
                owner.runningTasks.notify();
        }
    }

    @Override
    public void onLoadFailed(ImageRequest request) {
        synchronized (owner.runningTasks) {
            if (owner.runningTasks.remove(request.getUrl()) != null) {
                ImageRequest req = (ImageRequest) owner.mergedTasks.remove(request.getUrl());
                if (req != null) {
                    // The parked duplicate receives the same failure state 2.
                    req.notifyState(2);
                }
                if (owner.runningTasks.size() < owner.loader.getThreadCount())
                    owner.runningTasks.notify();
            }
        }
    }
}
