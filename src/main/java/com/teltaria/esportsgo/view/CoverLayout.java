/*
 * Limits D-pad movement in a vertical run of children, each tagged with its index under tag_para.
 * Up is swallowed on index 0 and down is swallowed on lastPosition. Other moves first make any
 * tagged, unfocusable child focusable and then pass to the normal dispatch. Only back, enter and
 * center keys pass otherwise.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.teltaria.esportsgo.R;

public class CoverLayout extends LinearLayout {

	/**
	 * Index of the final child, where a down press is consumed. It defaults to 0, which blocks
	 * down everywhere until a caller sets it.
	 */
	public int lastPosition = 0;
 
	public CoverLayout(Context context) {
		super(context, null);
	}

	public CoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	private void enableTaggedChildren() {
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			if (child.getTag(R.id.tag_para) != null && !child.isFocusable()) {
				this.getChildAt(i).setFocusable(true);
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		View view = this.getFocusedChild();
		// Assumes a focused child exists and carries an Integer under tag_para. The unboxing fails
		// without one.
		int nChildId = (Integer) view.getTag(R.id.tag_para);
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (nChildId != lastPosition) {
				enableTaggedChildren();
				return super.dispatchKeyEvent(event);
			} else {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (nChildId != 0) {
				enableTaggedChildren();
				return super.dispatchKeyEvent(event);
			} else {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			return super.dispatchKeyEvent(event);
		} else {
			// Left, right and all other keys are consumed here and never reach the children.
			return true;
		}
	}


}
