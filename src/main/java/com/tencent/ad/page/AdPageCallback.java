package com.tencent.ad.page;

/**
 * Listener for ad page events. Every method is a void notification with no arguments.
 */
public interface AdPageCallback {
	void onNativeLoadStart();

	void onNativeLoadFinished();

	void onWebViewLoadStart();

	/**
	 * Called when a page has finished loading, failed, or was clicked.
	 */
	void onPageDone();

	void onPageRemoved();

	void exit();
}
