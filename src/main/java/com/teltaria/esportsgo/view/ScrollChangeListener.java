package com.teltaria.esportsgo.view;

/**
 * Told of each scroll of a ListViewFilterScroll.
 */
public interface ScrollChangeListener {
	void onScrollChanged(ListViewFilterScroll view, int l, int t, int oldl, int oldt);
}
