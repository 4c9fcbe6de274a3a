/*
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling never runs.
 */
package com.tencent.ad.page;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏蔽点击事件
 * 
 */
class TouchBlocker2 implements View.OnTouchListener {

	final AdView adView;

	TouchBlocker2(AdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
