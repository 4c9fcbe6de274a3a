/*
 * Carries out AdPage's message codes on the thread that created the handler: it loads native
 * content from a String obj, hides the spinner, or removes the native scroll view and recycles its
 * bitmaps. Unknown codes and null messages are ignored.
 */
package com.tencent.ad.page;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
	final AdPage page;
	
	PageHandler(AdPage adPage) {
		page = adPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				case AdPage.LOAD_NATIVE_AD:
					//加载原生广告页面
					Object jsonUrl = msg.obj;
					if (jsonUrl instanceof String) {
						page.showNativeAd(jsonUrl.toString());
					}
					break;
				case AdPage.HIDE_LOADING:
					//隐藏载入画面
					page.hideLoading();
					break;
				case AdPage.REMOVE_VIEW:
					//移除原生广告页面
					page.removeView(page.scrollView);
					page.recycleBitmaps();
					break;
			}
		}
	}
}
