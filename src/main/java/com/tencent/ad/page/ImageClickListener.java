/*
 * Click listener bound at construction to one ImageView and one image URL; each click asks the
 * held AdPage to load that URL into that view.
 */
package com.tencent.ad.page;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {

	final AdPage adView;
	private final ImageView imageView;
	private final String imageUrl;

	ImageClickListener(AdPage adView, ImageView iv, String imageUrl) {
		this.adView = adView;
		this.imageView = iv;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		adView.loadImage(imageView, imageUrl);
	}
}
