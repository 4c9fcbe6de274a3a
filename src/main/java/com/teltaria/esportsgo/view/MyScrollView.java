/*
 * A scroll view that forwards each scroll-position change to one optional listener, after the
 * normal handling. It passes itself along with the new and old offsets.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private final String TAG="MyScrollView";

	private ScrollListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// The listener is null by default, which turns forwarding off. Setting a new listener
		// replaces the previous one.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
	
	public void setOnScrollListener(ScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}
	
}
