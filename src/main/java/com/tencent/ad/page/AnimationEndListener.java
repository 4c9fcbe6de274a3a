/*
 * Finishes closing an animated AdPage: when the slide-out animation ends, it calls release, which
 * detaches and destroys the page.
 */
package com.tencent.ad.page;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final AdPage page;
	
	AnimationEndListener(AdPage adPage) {
		page = adPage;
	}
	
	public void onAnimationEnd(Animation animation) {
		page.release();
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
}
