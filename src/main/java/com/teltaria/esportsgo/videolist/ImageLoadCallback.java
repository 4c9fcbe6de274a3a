package com.teltaria.esportsgo.videolist;

import android.widget.ImageView;

import com.a.a.a.u;
import com.a.a.a.v;
import com.a.a.ad;

/** Sets the loaded bitmap, or a fallback drawable, on the image view. */
class ImageLoadCallback implements v {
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
    public void a(u response, boolean arg1) {
        // Ignores results for a view whose tag now holds another URL. A null result shows the
        // placeholder unless its id is 0.
        if (url.equals(imageView.getTag())) {
            if (response.a() != null) {
                imageView.setImageBitmap(response.a());
            } else if (placeholderRes != 0){
                imageView.setImageResource(placeholderRes);
            }
        }
    }

    @Override
    public void a(ad arg0) {
        // A zero resource id means no error image is set.
        if (errorRes != 0) {
            imageView.setImageResource(errorRes);
        }
    }
}
