/*
 * Switches to the full keyboard by showing fullKeyboard and the keyboard_full_else view and hiding
 * t9Keyboard, the reverse of HideFullKeyboardListener.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

import com.teltaria.esportsgo.R;

class ShowFullKeyboardListener implements View.OnClickListener {
	final InputMethodView owner;

	@Override
	public void onClick(View v) {
		owner.fullKeyboard.setVisibility(v.VISIBLE);
		owner.t9Keyboard.setVisibility(v.GONE);
		owner.findViewById(R.id.keyboard_full_else).setVisibility(v.VISIBLE);
	}

	ShowFullKeyboardListener(InputMethodView owner) {
		this.owner = owner;
	}
}
