/*
 * Receives a loaded bitmap for one native image view and, unless its task was cancelled or the
 * bitmap is null, posts an ImageSetTask so the view is updated on the page's thread.
 */
package com.tencent.ad.page;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ad.stat.ImageCallback;
import com.tencent.ad.stat.ImageTask;

class ImageLoadCallback implements ImageCallback {
	final AdPage page;
	private final ImageTask request;
	private final ImageView imageView;
	
	ImageLoadCallback(AdPage adPage, ImageTask task, ImageView image) {
		page = adPage;
		request = task;
		imageView = image;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		boolean cancelled = request.isCancelled();
		if (!cancelled && bitmap != null) {
			Runnable setTask = new ImageSetTask(this, imageView, bitmap);
			page.post(setTask);
		}
	}
}
