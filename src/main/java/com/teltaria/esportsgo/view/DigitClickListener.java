/*
 * Appends one character to the owner's inputText, chosen by the clicked view's id offset from
 * InputMethodView.idBase, then shows the text and reports it through onTextChanged.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

class DigitClickListener implements View.OnClickListener {
    final InputMethodView owner;

    DigitClickListener(InputMethodView inputMethodView) {
        this.owner = inputMethodView;
    }

    @Override
    public void onClick(View view) {
        // Once the input holds 10 characters, further clicks are ignored.
        if (this.owner.inputText.length() < 10) {
            int index = view.getId() - InputMethodView.idBase;
            char character;
            // Offsets 0 to 25 map to A to Z, e.g. offset 2 gives C; offsets 26 to 34 map to 1 to
            // 9, e.g. 27 gives 2.
            if (index < 26) {
                character = (char)('A' + index);
            } else {
                //number
                if (index == 35) {//35 = 26+9
                    character = '0';
                }else{
                    character = (char)('1' + index - 26);
                }
            }
            owner.inputText = owner.inputText + character;
            owner.searchWordView.setText(owner.inputText);
            owner.t9Callback.onTextChanged(owner.inputText);
        }
    }
}
