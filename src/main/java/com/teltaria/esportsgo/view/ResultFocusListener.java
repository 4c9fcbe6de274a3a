package com.teltaria.esportsgo.view;

import android.view.View;

import com.teltaria.esportsgo.R;

/**
 * A focused result shows its details in place of the plain title; focusing the last result loaded
 * appends the next page of results.
 */
class ResultFocusListener implements View.OnFocusChangeListener {
	final SearchListView owner;

	ResultFocusListener(SearchListView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int details = hasFocus ? View.VISIBLE : View.GONE;
		v.findViewById(R.id.search_item_unfocused).setVisibility(hasFocus ? View.GONE : View.VISIBLE);
		v.findViewById(R.id.search_item_title).setVisibility(details);
		v.findViewById(R.id.search_item_image).setVisibility(details);
		v.findViewById(R.id.search_item_duration).setVisibility(details);
		v.findViewById(R.id.search_item_game).setVisibility(details);
		if (hasFocus && owner.cursor != null && !owner.cursor.isAfterLast()
				&& (Integer) v.getTag(R.id.tag_para2) == owner.cursor.getPosition() - 1) {
			owner.loadList(-1, "");
		}
	}
}
