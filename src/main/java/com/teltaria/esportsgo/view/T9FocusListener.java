/*
 * Shows button_t9_f on the attached view while it has focus and button_t9 otherwise; attaching it
 * to a view that is not an ImageView makes the cast throw.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class T9FocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	T9FocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		ImageView button = (ImageView)v;
		if (hasFocus) {
			button.setImageResource(R.drawable.button_t9_f);
		}
		else {
			button.setImageResource(R.drawable.button_t9);
		}
	}
}
