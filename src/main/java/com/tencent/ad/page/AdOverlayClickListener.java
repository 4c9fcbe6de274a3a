/*
 * Click listener that skips the current ad on the held AdView whenever its view is clicked.
 */
package com.tencent.ad.page;

import android.view.View;

class AdOverlayClickListener implements View.OnClickListener {

	final AdView adView;

	AdOverlayClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.skipAd();
	}
}
