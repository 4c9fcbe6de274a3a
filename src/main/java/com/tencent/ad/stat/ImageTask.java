/*
 * Holds an image URL, the callback for its result and a cancel flag.
 */
package com.tencent.ad.stat;

//image url
public class ImageTask {
    private String url;
    private ImageCallback callback;
    /**
     * Set only by cancel, which ImageLoader.cancelAll calls; ImageLoadRunnable checks it before
     * loading and before the callback.
     */
    private boolean cancelled;

    public ImageTask(String url) {
        this.url = url;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getUrl() {
        return url;
    }

    public ImageCallback getCallback() {
        return callback;
    }
}
