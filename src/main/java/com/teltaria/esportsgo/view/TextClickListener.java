/*
 * Appends the clicked TextView's text to the owner's inputText, updates searchWordView and reports
 * the result through onTextChanged. The length check is made before the text is appended.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.TextView;

class TextClickListener implements View.OnClickListener {
	final InputMethodView owner;

	TextClickListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (this.owner.inputText.length() < 10) {
			TextView text = (TextView)v;
			this.owner.inputText = this.owner.inputText + text.getText();
			this.owner.searchWordView.setText(this.owner.inputText);
			this.owner.t9Callback.onTextChanged(this.owner.inputText);
		}
	}
}
