package com.teltaria.esportsgo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages an endless Gallery through its slides in a loop. Each slide is tagged with its position,
 * which Gallery.animateSlides uses to find the neighbours of the current one.
 */
public class GalleryPagerAdapter extends PagerAdapter {
	private final List<View> slides;
	private View currentView;

	public GalleryPagerAdapter(List<View> slides) {
		this.slides = slides;
	}

	public View getCurrentView() {
		return currentView;
	}

	@Override
	public int getCount() {
		return slides.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View slide = slides.get(position % slides.size());
		if (slide.getParent() != null) {
			((ViewGroup) slide.getParent()).removeView(slide);
		}
		slide.setTag(position);
		container.addView(slide);
		return slide;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View slide = (View) object;
		if (Integer.valueOf(position).equals(slide.getTag())) {
			container.removeView(slide);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentView = (View) object;
	}
}
