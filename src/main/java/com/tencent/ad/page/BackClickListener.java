/*
 * Handles the title-bar back button. With the error panel showing, it hides the panel and shows
 * the WebView again, also hiding back when there is no history; otherwise it navigates the WebView
 * back.
 */
package com.tencent.ad.page;

import android.view.View;

/**
 * 返回键
 */
class BackClickListener implements View.OnClickListener {
	final AdPage page;
	
	BackClickListener(AdPage adPage) {
		page = adPage;
	}
	
	public void onClick(View view) {
		if (page.webView != null) {
			if (page.errorLayout != null && page.errorLayout.isShown()) {
				page.errorLayout.setVisibility(View.GONE);
				if (!page.webView.canGoBack()) {
					page.backButton.setVisibility(View.GONE);
				}
				page.titleView.setText(page.pageTitle);
				page.webView.setVisibility(View.VISIBLE);
			} else {
				page.webView.goBack();
			}
		}
	}
}
