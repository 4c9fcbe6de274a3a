package com.tencent.ad.page;

/**
 * Notifications of one landing page (AdPage): created, close clicked, closing and closed.
 */
public interface AdActionCallback {
	void onPageCreated();

	void onCloseClicked();

	void onPageClosing();

	void onPageClosed();
}
