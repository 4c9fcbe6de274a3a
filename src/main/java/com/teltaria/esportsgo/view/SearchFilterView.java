/*
 * Builds a vertical list of focusable category rows from the enabled tag categories in the video
 * database. Each row gets a category name, a view id equal to its index and the category Id as its
 * tag. refreshCounts appends each row's result count for the keyword supplied by the filter
 * callback. Row 0 counts all videos and the other rows count within their own tag. Focus and click
 * handling lives in listener classes that receive this view.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

/** Display video category list and video count in each category. */
public class SearchFilterView extends ScrollView {

	private VideoDao dbHelper;
	LinearLayout filterContainer;
	/**
	 * Supplies the keyword and must be set before refreshCounts runs.
	 */
	FilterCallback filterCallback = null;
	int selectedIndex = 0;
	private Context context;

	public SearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadFilters();
	}

	public void loadFilters() {
		filterContainer = new LinearLayout(context);
		filterContainer.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(filterContainer, flp);

		dbHelper = new VideoDao(context);
		Cursor cursor = dbHelper.getEnabledTagCategories();
		try {
			for (int i = 0; i < cursor.getCount(); i++) {
				FrameLayout filterItem;
				filterItem = (FrameLayout) LayoutInflater.from(context)
						.inflate(R.layout.search_filter_item, filterContainer,
								false);
				TextView filterText = ((TextView) filterItem
						.findViewById(R.id.search_filter_text));
				// The trailing space separates the name from the "(n)" count that refreshCounts
				// appends later.
				filterText
						.setText(cursor.getString(cursor.getColumnIndex("Name")) + " ");

				// initial state
				if (i == 0)
					filterText.setTextColor(0xffea7706);
				filterItem.setFocusable(true);
				filterItem.setId(i);
				filterItem.setOnFocusChangeListener(new SearchFocusListener(this));
				// The category Id stored here is what refreshCounts passes to searchVideosInTag.
				filterItem.setTag(cursor.getInt(cursor.getColumnIndex("Id")));
				filterItem.setOnClickListener(new SearchClickListener(this));

				filterContainer.addView(filterItem);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// An exception stops adding rows but keeps those already added, and the cursor is
			// still closed below.
			e.printStackTrace();
		}

		cursor.close();
	}

	public void refreshCounts() {
		String keyword = filterCallback.getKeyword();

		for (int j = 0; j < filterContainer.getChildCount(); j++) {
			View filterContainer = this.filterContainer.getChildAt(j);
			TextView tv = ((TextView) filterContainer
					.findViewById(R.id.search_filter_text));
			Cursor c;
			// Row 0 counts across all videos, not one tag. The other rows count within the Id
			// stored on them.
			if (j == 0) {
				c = dbHelper.searchVideos(keyword);
			} else {
				c = dbHelper.searchVideosInTag(
						(Integer) filterContainer.getTag(), keyword);
			}
			// Everything before the first '(' is kept and a fresh count is appended, so refreshes
			// replace the count instead of stacking. With 5 matches, "Dota (3)" becomes "Dota
			// (5)".
			tv.setText(tv.getText().toString().split("\\(")[0] + "(" + c.getCount()
					+ ")");
			c.close();
		}
	}

	public void setIFilterCallBack(FilterCallback filterCallback) {
		this.filterCallback = filterCallback;
	}

	public void setViewFocusable(Boolean b) {
		for (int i = 0; i < filterContainer.getChildCount(); i++) {
			View child = filterContainer.getChildAt(i);
			child.setFocusable(b);
		}
		setFocusable(false); // set parent should not be focusable
	}
}
