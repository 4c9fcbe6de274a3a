/*
 * Default WebChromeClient for AdPage's WebView, keeping a page reference.
 */
package com.tencent.ad.page;

import android.webkit.WebChromeClient;

class AdChromeClient extends WebChromeClient {
	final AdPage page;
	
	AdChromeClient(AdPage adPage) {
		page = adPage;
	}
}
