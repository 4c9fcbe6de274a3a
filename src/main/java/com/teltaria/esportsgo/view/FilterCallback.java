package com.teltaria.esportsgo.view;

import android.view.View;

/**
 * Links the search filter bar to the screen: the keyword its counts use, a chosen filter and a
 * focused filter.
 */
public interface FilterCallback {
	String getKeyword();
	void onFilterSelected(int categoryId);
	void onFilterFocused(View view);
}
