/*
 * Consumes every touch on the AdPage itself so events never pass through to the views beneath.
 */
package com.tencent.ad.page;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
	final AdPage page;
	
	TouchBlocker(AdPage adPage) {
		page = adPage;
	}
	
	/*
	 * 禁用外部触摸事件.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
