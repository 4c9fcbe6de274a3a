/*
 * Inverts a TextView's colours with focus: white text on #07EFCD while focused, #07EFCD text on
 * white otherwise. The view must be a TextView for the cast.
 */
package com.teltaria.esportsgo.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class TextFocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	TextFocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		TextView text = (TextView)v;
		if (hasFocus) {
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.parseColor("#07EFCD"));
		}
		else {
			text.setTextColor(Color.parseColor("#07EFCD"));
			text.setBackgroundColor(Color.WHITE);
		}
	}
}
