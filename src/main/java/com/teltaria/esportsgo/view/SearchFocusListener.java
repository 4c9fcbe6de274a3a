/*
 * Highlights a filter entry while it has focus: its text turns #EA7706, search_filter_bg appears
 * and filterCallback.onFilterFocused gets the view. On losing focus the background hides, and the
 * text returns to #07EFCD unless the view's id equals selectedIndex, so the selected filter keeps
 * its colour.
 */
package com.teltaria.esportsgo.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class SearchFocusListener implements View.OnFocusChangeListener {
	final SearchFilterView searchView;

	SearchFocusListener(SearchFilterView searchView) {
		this.searchView = searchView;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		TextView text = (TextView) v.findViewById(R.id.search_filter_text);
		if (hasFocus) {
			text.setTextColor(Color.parseColor("#EA7706"));
			v.findViewById(R.id.search_filter_bg).setVisibility(View.VISIBLE);
			searchView.filterCallback.onFilterFocused(v);
		} else {
			if (v.getId() != searchView.selectedIndex)
				text.setTextColor(Color.parseColor("#07EFCD"));
			v.findViewById(R.id.search_filter_bg).setVisibility(View.INVISIBLE);
		}
	}
}
