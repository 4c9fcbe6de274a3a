/*
 * Runs on the page's thread: it turns off the image view's click handling and scales the loaded
 * bitmap into it, recycling the placeholder bitmap it replaces.
 */
package com.tencent.ad.page;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
	final ImageLoadCallback callback;
	private final ImageView imageView;
	private final Bitmap bitmap;
	
	ImageSetTask(ImageLoadCallback callback, ImageView imageView, Bitmap bitmap) {
		this.callback = callback;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		imageView.setClickable(false);
		callback.page.setScaledImage(imageView, bitmap);
	}
}
