/*
 * Drives an AdPage's title bar, back and refresh buttons, loading indicator, error view and
 * quality reporting from WebView load events. Three flags carry state between the callbacks.
 * pageLoaded is cleared on each page start and set on a finish that is not a redirect. redirected
 * marks navigations requested before the current page finished. loadFailed is set on error and
 * cleared by the next http navigation. shouldOverrideUrlLoading handles every navigation itself:
 * it loads http URLs in the same view, shows the error view for the close scheme and hands other
 * schemes to the system.
 */
package com.tencent.ad.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;

/**
 * Customize WebViewClient.
 */
class AdWebViewClient extends WebViewClient {

	final AdPage adView;
	/**
	 * This is set while the current page has not finished. It suppresses the click report and the
	 * next finish's onPageDone, and onPageFinished clears it again.
	 */
	private boolean redirected;
	private boolean pageLoaded;
	private boolean loadFailed;

	AdWebViewClient(AdPage adView) {
		this.adView = adView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.logDebug("onPageFinished:" + url);

		// 重定向的URL没必要做监测
		if (!redirected) {
			pageLoaded = true;
			if (adView.adQuality != null) {
				adView.adQuality.onPageDone();
			}
		}
		// The flag is cleared on every finish, so only a navigation that follows an unfinished
		// load counts as a redirect.
		redirected = false;

		// Set back button visible or not.
		if (!view.canGoBack()) {
			adView.backButton.setVisibility(View.INVISIBLE);
		}

		// After an error the title bar stays as onReceivedError left it, which is empty.
		if (!loadFailed) {
			adView.pageTitle = view.getTitle();
			adView.titleView.setText(adView.pageTitle);
		}
		adView.hideLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		pageLoaded = false;
		Logger.logDebug("onPageStarted:" + url);

		if (!adView.refreshButton.isShown()) {
			adView.refreshButton.setVisibility(View.VISIBLE);
		}
		adView.titleView.setText("正在载入...");
		adView.showLoading();
		// Posts message 1003 to the page's handler with a 3000 ms delay on each page start.
		adView.handler.sendEmptyMessageDelayed(1003, 3000);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		if (adView.adQuality != null) {
			adView.adQuality.onPageDone();
		}

		loadFailed = true;
		Logger.logDebugWithTag("AdPage", "onReceivedError: " + failingUrl);
		adView.titleView.setText(null);
		// pageState 1 is the value set on load errors, and 2 is set below for the close scheme;
		// both lead to showErrorView.
		adView.pageState = 1;
		adView.showErrorView();
		adView.webView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logDebug("shouldOverrideUrlLoading: " + url);

		WebView.HitTestResult hitTest = view.getHitTestResult();
		// A hit-test type other than UNKNOWN_TYPE is taken as a tap on page content, so the back
		// button appears and onPageDone is reported.
		if (hitTest != null && hitTest.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
			Logger.logDebug("shouldOverrideUrlLoading CLICK ");
			adView.backButton.setVisibility(View.VISIBLE);
			if (adView.adQuality != null) {
				adView.adQuality.onPageDone();
			}
		}
		// A navigation that arrives before onPageFinished counts as a redirect.
		if (!pageLoaded) {
			redirected = true;
		}
		if (StringUtils.isCloseScheme(url)) {
			adView.pageState = 2;
			adView.showErrorView();
		} else if (StringUtils.isHttpUrl(url)) {
			// Clicks are reported only for navigations that are not redirects and that
			// isAdMindClickEnabled accepts.
			if (!redirected && adView.isAdMindClickEnabled(url)) {
				adView.reportClick();
			}
			// This recovers from an earlier error by hiding the error layout and showing the
			// WebView again before loading.
			if (loadFailed) {
				if (adView.errorLayout != null) {
					adView.errorLayout.setVisibility(View.GONE);
				}
				adView.webView.setVisibility(View.VISIBLE);
			}
			adView.titleView.setText("正在载入...");
			loadFailed = false;
			view.loadUrl(url);
		} else {
			// Non-http schemes go to the system as an ACTION_VIEW intent; any failure, such as no
			// activity to handle it, is swallowed.
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				adView.context.startActivity(intent);
			} catch (Throwable thr) {
				// Just ignore uncommon url scheme
			}
		}
		// This always returns true, so the WebView never loads the URL by itself; http URLs were
		// already loaded explicitly above.
		return true;
	}
}
