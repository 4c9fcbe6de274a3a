package com.teltaria.esportsgo.view;

import android.view.animation.Animation;

/**
 * Listens to a Gallery slide's scale animation; the slide keeps its end scale (fill after).
 */
class SlideAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
