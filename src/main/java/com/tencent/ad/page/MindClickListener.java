/*
 * Click listener for the native link button; it passes its fixed click URL to AdPage.onMindClick.
 */
package com.tencent.ad.page;

import android.view.View;

class MindClickListener implements View.OnClickListener {
	final AdPage page;
	private final String url;
	
	MindClickListener(AdPage adPage, String mindClickUrl) {
		page = adPage;
		url = mindClickUrl;
	}
	
	public void onClick(View view) {
		page.onMindClick(url);
	}
}
