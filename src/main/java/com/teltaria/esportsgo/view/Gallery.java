/*
 * A ViewPager that scales its slides so the current one is full size and up to two neighbours on
 * each side shrink with distance. animateSlides finds the neighbours by their position tags and
 * scales each through startScaleAnimation. The listener and the key-blocking flag are static, so
 * all Gallery instances share them. The first layout at item 1000 runs the initial animation and
 * then calls the listener, so setGalleryListener must be called before that.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.adapter.GalleryPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class Gallery extends ViewPager {

	static Timer timer ;
	static TimerTask timerTask;
	
	static GalleryListener listener;

	static boolean keyEventsBlocked = false;
	
	public Gallery(Context context) {
		super(context);
		
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer =  new Timer(true);
	}

	/**
	 * Scales the current slide up and its neighbours down when the pager moves.
	 * @param vp
	 * @param pre
	 * @param cur
	 * @param pagerAdapter
	 */
	public static void animateSlides(ViewPager vp, int pre, int cur, GalleryPagerAdapter pagerAdapter){
		View curView = pagerAdapter.getCurrentView();
		
		
		if(vp.isFocused() ){
			curView.findViewById(R.id.slideImgBg).setVisibility(View.VISIBLE);
		}
		// Neighbours are looked up by tags that hold their adapter positions, so each page must be
		// tagged with its position and pages cur-2 to cur+2 must be attached.
		View preView1 = vp.findViewWithTag(cur - 1);
		View preView2 = vp.findViewWithTag(cur - 2);
		View nextView1 = vp.findViewWithTag(cur + 1);
		View nextView2 = vp.findViewWithTag(cur + 2);

		// A lower pre means a forward move: from 1000 to 1001, view 1000 shrinks from 1.0 to 0.9,
		// view 1001 grows from 0.9 to 1.0 and view 1002 grows from 0.8 to 0.9.
		if(pre < cur){
			startScaleAnimation(preView2, 0.9F, 0.8F, 0.9F, 0.5F, 50);
			startScaleAnimation(preView1, 1.0F, 0.9F, 0.5F, 0.5F, 50);
			startScaleAnimation(curView, 0.9F, 1.0F, 0.5F, 0.5F, 50);
			startScaleAnimation(nextView1, 0.8F, 0.9F, 0.5F, 0.5F, 50);
			nextView2.clearAnimation();
			startScaleAnimation(nextView2, 1.0F, 0.8F, 0.1F, 0.5F, 50);
			preView1.findViewById(R.id.slideImgBg).setVisibility(View.INVISIBLE);
			nextView1.findViewById(R.id.slideImgBg).setVisibility(View.INVISIBLE);

		} else  if(pre > cur){
			preView2.clearAnimation();
			startScaleAnimation(preView2, 1.0F, 0.8F, 0.9F, 0.5F, 50);
			startScaleAnimation(preView1, 0.8F, 0.9F, 0.5F, 0.5F, 50);
			startScaleAnimation(curView, 0.9F, 1.0F, 0.5F, 0.5F, 50);
			startScaleAnimation(nextView1, 1.0F, 0.9F, 0.5F, 0.5F, 50);
			startScaleAnimation(nextView2, 0.9F, 0.8F, 0.1F, 0.5F, 50);
			preView1.findViewById(R.id.slideImgBg).setVisibility(View.INVISIBLE);
			nextView1.findViewById(R.id.slideImgBg).setVisibility(View.INVISIBLE);
		}
		
		preView1.bringToFront();
		nextView1.bringToFront();
		// The current view is raised last, so it draws above both immediate neighbours.
		curView.bringToFront();
    }
	
	
	
	private static void startScaleAnimation(View view, float X_STARTSCALE, float X_ENDSCALE, float X_PIVOTX, float X_PIVOTY, int X_DURATION){
		ScaleAnimation scaleAnimation;
		
		// Both axes use the same factors, so slides scale evenly, and the pivots are fractions of
		// the view's own size.
		scaleAnimation = new ScaleAnimation(
				X_STARTSCALE, X_ENDSCALE, X_STARTSCALE, X_ENDSCALE,
				Animation.RELATIVE_TO_SELF, X_PIVOTX,
				Animation.RELATIVE_TO_SELF, X_PIVOTY);
		scaleAnimation.setDuration(X_DURATION);
		// Fill-after keeps the end scale once the animation finishes instead of snapping back.
		scaleAnimation.setFillAfter(true);
		view.startAnimation(scaleAnimation);
		
		scaleAnimation.setAnimationListener(new SlideAnimationListener());
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While blocked, every key event is reported as handled, so none reach the pager.
		if(keyEventsBlocked) return true;
		else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	private boolean firstLayoutPending = true;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if(firstLayoutPending && getCurrentItem() == 1000){
			animateSlides(this, 0, 1000, (GalleryPagerAdapter) this.getAdapter());
			listener.onFirstLayout();
			firstLayoutPending = false;
		}
	}


	public void setGalleryListener(GalleryListener listener) {
		Gallery.listener = listener;
		
	}
	
}
