/*
 * Connects the search input to the result list and filter: clearing empties the list, new text
 * reloads it, and each change then refreshes the filter counts so they match the list. Toggling
 * the input switches focusability of both, and the delete key's right navigation goes to the list.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.view.InputMethodCallback;

class SearchViewListener implements InputMethodCallback {
    final SearchActivity activity;
    SearchViewListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
        activity.searchList.clearList();
        activity.searchFilter.refreshCounts();
    }

    @Override
    public void onDeleteFocused(View v) {
        v.setNextFocusRightId(activity.searchList.getId());
    }

    @Override
    public void onTextChanged(String text) {
        activity.searchList.clearList();
        activity.searchList.loadList(-1, text);
        activity.searchFilter.refreshCounts();
    }

    @Override
    public void onToggled(boolean show) {
        activity.searchFilter.setViewFocusable(show);
        activity.searchList.setViewFocusable(show);
    }
}
