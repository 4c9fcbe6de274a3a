/*
 * A non-animated page with a listener leaves closing to the host's onCloseClicked; any other page
 * is dismissed directly.
 */
package com.tencent.ad.page;

import android.view.View;

/**
 * 标题栏关闭按钮点击监听器, 点击之后退出广告页面展示
 */
class CloseClickListener implements View.OnClickListener {
	
	final AdPage page;
	
	CloseClickListener(AdPage adPage) {
		page = adPage;
	}
	
	public void onClick(View view) {
		if (!page.animated && page.listener != null) {
			page.listener.onCloseClicked();
		} else {
			page.dismiss();
		}
	}
}
