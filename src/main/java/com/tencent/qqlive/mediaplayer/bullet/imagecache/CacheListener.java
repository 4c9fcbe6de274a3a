package com.tencent.qqlive.mediaplayer.bullet.imagecache;

/**
 * Told the outcome of an ImageRequest; the request's bitmap is set when it finished.
 */
public interface CacheListener {
    void onLoadFinished(ImageRequest request);

    void onLoadCanceled(ImageRequest request);

    void onLoadFailed(ImageRequest request);
}
