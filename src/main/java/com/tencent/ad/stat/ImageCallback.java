/*
 * Receives the result of a background image load.
 */
package com.tencent.ad.stat;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);
}
