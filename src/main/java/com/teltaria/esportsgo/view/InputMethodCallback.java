/*
 * Receives the input view's events: changed text, clearing, focus on the delete key, and keyboard
 * toggles.
 */
package com.teltaria.esportsgo.view;

import android.view.View;

public interface InputMethodCallback {

	void onTextChanged(String keyword);

	void onCleared();

	void onDeleteFocused(View view);

	void onToggled(boolean isFullKeyboard);
}
