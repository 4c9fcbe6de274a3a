/*
 * Empties the owner's inputText, shows the empty string in searchWordView, then reports onCleared
 * to t9Callback rather than onTextChanged.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final InputMethodView owner;

	ClearClickListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.inputText = "";
		this.owner.searchWordView.setText(this.owner.inputText);
		this.owner.t9Callback.onCleared();
	}
}
