package com.tencent.ad.page;

/**
 * Notifications for one ad: started, clicked, closed and completed.
 */
public interface AdActionCallback {
	void onAdStarted();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();
}
