/*
 * Handles clicks on T9 keypad images, taking the id offset from InputMethodView.idBase as the key
 * number. Each click first calls showCandidates on the owner and records the view as anchorView.
 * Keys 0, 9 and 11 change inputText without using candidates; every other key moves
 * candidateLayout beside itself and gives it focus.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;

class KeyClickListener implements View.OnClickListener {
	final InputMethodView owner;

	KeyClickListener(InputMethodView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		ImageView imageView = (ImageView)v;
		int i = imageView.getId() - InputMethodView.idBase;
		this.owner.showCandidates(i, v);
		this.owner.anchorView = v;
		// Key 0 appends "1" directly, up to 10 characters.
		if (i == 0) {
			if (this.owner.inputText.length() >= 10)
				return;
			this.owner.inputText += "1";
			this.owner.searchWordView.setText(this.owner.inputText);
			this.owner.t9Callback.onTextChanged(this.owner.inputText);
		}
		else {
			// Key 9 empties the text and reports onCleared, as the Clear button does.
			if (i == 9) {
				this.owner.inputText = "";
				this.owner.searchWordView.setText(this.owner.inputText);
				this.owner.t9Callback.onCleared();
			}
			else if (i == 11) {
				// Key 11 deletes the last character as DeleteClickListener does, sending onCleared
				// once the text becomes empty.
				if (this.owner.inputText.length() > 0) {
					String str = this.owner.inputText;
					this.owner.inputText = String.copyValueOf(str.toCharArray(), 0, str.length() - 1);
					this.owner.searchWordView.setText(this.owner.inputText);

					if(this.owner.inputText.length() != 0)
						this.owner.t9Callback.onTextChanged(this.owner.inputText);
					else
						this.owner.t9Callback.onCleared();
				}
			}
			else {
				// The cast requires RelativeLayout params. The box is placed DIMEN_10PX left of
				// and DIMEN_15PX below the key's top-left corner.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.candidateLayout.getLayoutParams();
				layoutParams.setMargins(v.getLeft() - this.owner.resources.getDimensionPixelOffset(R.dimen.DIMEN_10PX)
						, v.getTop() + this.owner.resources.getDimensionPixelOffset(R.dimen.DIMEN_15PX), 0, 0);
				this.owner.candidateLayout.setLayoutParams(layoutParams);
				this.owner.candidateLayout.requestFocus();
				this.owner.candidateLayout.bringToFront();

				// Level offset*2+1 matches the level LevelFocusListener sets on focus, e.g. key 3
				// gets 7. It is set after focus has moved to candidateLayout.
				int level = (imageView.getId() - InputMethodView.idBase) * 2 + 1;
				imageView.setImageLevel(level);
			}
		}

	}
}
