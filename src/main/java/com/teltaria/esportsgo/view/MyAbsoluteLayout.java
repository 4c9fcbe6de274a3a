/*
 * An absolute layout that, when asked to focus a descendant, starts from a child found by id
 * instead of from the first child. setStartId supplies that id. The backward case computes its
 * target id from startId, so it assumes the children carry consecutive ids starting at startId.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

public class MyAbsoluteLayout extends AbsoluteLayout {
	private int startId;

	public MyAbsoluteLayout(Context context) {
		super(context);
	}

	public MyAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// a tweak here is finding the first child here manually, rather than use
	// getChildAt(0)
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		boolean result = false;
		int start, count = getChildCount();

		// Forward focus starts at the child with startId. Backward focus starts at id startId +
		// count - 2, so with 5 children and startId 100 it starts at id 103. Any other direction
		// starts at index 0.
		if ((direction & FOCUS_FORWARD) != 0) {
			start = indexOfChild(findViewById(startId));
		} else {
			if ((direction & FOCUS_BACKWARD) != 0)
				start = indexOfChild(findViewById(startId + getChildCount()
						- 1 - 1));
			else
				start = 0;
		}
		// The scan runs forward from start and stops at the first visible child that accepts
		// focus. Children before start are never tried.
		for (int i = start; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE&& child.requestFocus(direction, previouslyFocusedRect)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void setStartId(int startId) {
		this.startId = startId;
	}
	
}
