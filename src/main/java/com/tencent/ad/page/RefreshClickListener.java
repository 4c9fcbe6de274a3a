/*
 * On the intercept error panel (pageState 2), refresh only shows the spinner for 2 seconds through
 * HIDE_LOADING; otherwise it reloads the current WebView, and does nothing when there is none.
 */
package com.tencent.ad.page;

import android.view.View;

import com.tencent.ad.cache.Logger;

/**
 * 刷新点击事件监听器
 */
class RefreshClickListener implements View.OnClickListener {
	final AdPage page;
	
	RefreshClickListener(AdPage adPage) {
		page = adPage;
	}
	
	public void onClick(View view) {
		Logger.logVerbose("refreshImgBtn onClick");
		if (page.errorLayout != null && page.errorLayout.isShown()
				&& page.pageState == 2) {
			// 当前推广页状态不正常, 刷新不生效, 展示loading 2秒
			page.showLoading();
			page.handler.sendEmptyMessageDelayed(AdPage.HIDE_LOADING, 2000);
		} else if (page.webView != null) {
			// 刷新整个页面
			page.webView.reload();
		}
	}
}
