/*
 * Marks the clicked filter as selected by storing its id in selectedIndex, colours that child's
 * search_filter_text #EA7706 and every other child #07EFCD, then passes the clicked view's tag to
 * onFilterSelected.
 */
package com.teltaria.esportsgo.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class SearchClickListener implements View.OnClickListener{
	final SearchFilterView searchView;
	
	SearchClickListener(SearchFilterView filterView) {
		searchView = filterView;
	}

	public void onClick(View v) {
		for(int i = 0;i < searchView.filterContainer.getChildCount();i ++){
			searchView.selectedIndex = v.getId();
			TextView text = (TextView) searchView.filterContainer.getChildAt(i).findViewById(R.id.search_filter_text);
			if(searchView.filterContainer.getChildAt(i).getId() == searchView.selectedIndex){
				text.setTextColor(Color.parseColor("#EA7706"));
			}else{
				text.setTextColor(Color.parseColor("#07EFCD"));
			}
		}
		// The tag must be an Integer or the cast throws.
		searchView.filterCallback.onFilterSelected((Integer) v.getTag());
	}

}
