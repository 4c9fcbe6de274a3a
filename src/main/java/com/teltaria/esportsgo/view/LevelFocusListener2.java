/*
 * Applies the same rule as LevelFocusListener: offset n from InputMethodView.idBase gets image
 * level 2n+1 with focus and 2n without, e.g. offset 0 alternates between 1 and 0.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

class LevelFocusListener2 implements View.OnFocusChangeListener {
	final InputMethodView owner;

	LevelFocusListener2(InputMethodView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		ImageView imageView = (ImageView)view;
		if (hasFocus) {
			imageView.setImageLevel((imageView.getId() - InputMethodView.idBase) * 2 + 1);
		}
		else {
			imageView.setImageLevel((imageView.getId() - InputMethodView.idBase) * 2);
		}

	}
}
