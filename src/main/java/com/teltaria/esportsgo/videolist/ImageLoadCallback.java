/*
 * Volley image listener that writes a result into one ImageView only while the view's tag still
 * equals the requested URL, so a recycled view that has moved on to another URL ignores late
 * results.
 */
package com.teltaria.esportsgo.videolist;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/** Sets the loaded bitmap, or a fallback drawable, on the image view. */
class ImageLoadCallback implements ImageLoader.ImageListener {
    final String url;
    final int errorRes;
    final ImageView imageView;
    final int placeholderRes;
    final VideoListAdapter adapter;

    ImageLoadCallback(VideoListAdapter adapter,
                             int errResId, ImageView imageView, String requestUrl, int placeHolderRes) {
        this.adapter = adapter;
        errorRes = errResId;
        this.imageView = imageView;
        this.url = requestUrl;
        this.placeholderRes = placeHolderRes;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
        if (url.equals(imageView.getTag())) {
            if (response.getBitmap() != null) {
                imageView.setImageBitmap(response.getBitmap());
            } else if (placeholderRes != 0){
                imageView.setImageResource(placeholderRes);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // An error resource of 0 leaves the current image untouched.
        if (errorRes != 0 && url.equals(imageView.getTag())) {
            imageView.setImageResource(errorRes);
        }
    }
}
