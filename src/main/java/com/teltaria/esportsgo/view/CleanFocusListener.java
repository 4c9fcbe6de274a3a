/*
 * Swaps the attached view between key_clean_f while it has focus and key_clean otherwise; the view
 * must be an ImageView or the cast throws.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class CleanFocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	CleanFocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		ImageView cleanView = ((ImageView)v);
		if (hasFocus) {
			cleanView.setImageResource(R.drawable.key_clean_f);
		}
		else{
			cleanView.setImageResource(R.drawable.key_clean);
		}
	}
}
