/*
 * Switches back to the T9 keyboard by showing t9Keyboard and hiding both fullKeyboard and the
 * keyboard_full_else view, the reverse of ShowFullKeyboardListener.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

import com.teltaria.esportsgo.R;

class HideFullKeyboardListener implements View.OnClickListener {
	final InputMethodView owner;

	HideFullKeyboardListener(InputMethodView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.t9Keyboard.setVisibility(v.VISIBLE);
		owner.fullKeyboard.setVisibility(v.GONE);
		owner.findViewById(R.id.keyboard_full_else).setVisibility(v.GONE);
	}
}
