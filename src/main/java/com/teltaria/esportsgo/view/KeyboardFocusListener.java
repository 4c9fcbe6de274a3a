/*
 * Shows button_full_f on the attached view while it has focus and button_full otherwise; the view
 * must be an ImageView for the casts to succeed.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class KeyboardFocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	KeyboardFocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((ImageView)v).setImageResource(R.drawable.button_full_f);
		}
		else{
			((ImageView)v).setImageResource(R.drawable.button_full);
		}
	}
}
