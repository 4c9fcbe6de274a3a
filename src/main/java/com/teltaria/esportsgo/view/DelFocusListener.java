/*
 * Shows key_del_f on the delete key while it has focus and key_del otherwise. On gaining focus it
 * also passes the focused view to t9Callback.onDeleteFocused.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class DelFocusListener implements View.OnFocusChangeListener {
	final InputMethodView owner;

	DelFocusListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		ImageView backspaceView = (ImageView)v;
		if (hasFocus) {
			backspaceView.setImageResource(R.drawable.key_del_f);
			this.owner.t9Callback.onDeleteFocused(v);
		}
		else {
			backspaceView.setImageResource(R.drawable.key_del);
		}
	}
}
