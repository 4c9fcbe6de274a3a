/*
 * Drives a level-list image from focus: the view at offset n from InputMethodView.idBase shows
 * level 2n+1 when focused and 2n when not, e.g. offset 4 switches between 9 and 8.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

class LevelFocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	LevelFocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		ImageView imageView = (ImageView) v;
		if (hasFocus) {
			imageView.setImageLevel((imageView.getId() - InputMethodView.idBase) * 2 + 1);
		}
		else {
			imageView.setImageLevel((imageView.getId() - InputMethodView.idBase) * 2);
		}
	}
}
