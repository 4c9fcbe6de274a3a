/*
 * A ScrollView that passes each change of its scroll offset to a single optional listener after
 * the base class has handled the change.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListViewFilterScroll extends ScrollView {
	private ScrollChangeListener scrollListener;

	public ListViewFilterScroll(Context context) {
		super(context);
	}

	public ListViewFilterScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works as in a plain ScrollView.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(ScrollChangeListener scl) {
		this.scrollListener = scl;
	}
}
