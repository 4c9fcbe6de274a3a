/*
 * Removes the last character of the owner's inputText and shows the result; a click on empty input
 * changes nothing and sends no callback.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final InputMethodView owner;

	DeleteClickListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (this.owner.inputText.length() > 0) {
			String str = this.owner.inputText;
			this.owner.inputText = String.copyValueOf(str.toCharArray(), 0, str.length() - 1);
			this.owner.searchWordView.setText(this.owner.inputText);

			// When the last character is removed, the callback gets onCleared instead of
			// onTextChanged with an empty string, e.g. "A" becomes "" and triggers onCleared.
			if(this.owner.inputText.length() != 0)
				this.owner.t9Callback.onTextChanged(this.owner.inputText);
			else
				this.owner.t9Callback.onCleared();
		}
	}
}
