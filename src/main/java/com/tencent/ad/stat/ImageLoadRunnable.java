/*
 * Loads one ImageTask's URL through ImageCache on an ImageLoader pool thread and hands the bitmap
 * to its callback. Cancellation is checked before loading and again before the callback, so a task
 * cancelled mid-load gets no callback.
 */
package com.tencent.ad.stat;

import android.graphics.Bitmap;

import com.tencent.ad.cache.ImageCache;

class ImageLoadRunnable implements Runnable {
    private final ImageTask task;
    final ImageLoader owner;

    ImageLoadRunnable(ImageLoader owner, ImageTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        String url = task.getUrl();
        if (!task.isCancelled()) {
            Bitmap bitmap = ImageCache.loadImage(url);
            ImageCallback callback = task.getCallback();
            if (callback != null && !task.isCancelled()) {
                callback.onImageLoaded(bitmap);
            }
        }
    }
}
