/*
 * Connects the search screen's filter bar to its result list: the keyword comes from the list,
 * choosing a filter reloads the list for that category, and focusing a filter makes the list its
 * left focus target.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.view.FilterCallback;

class SearchBarBinding implements FilterCallback {
    final SearchActivity searchActivity;

    SearchBarBinding(final SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public String getKeyword() {
        return searchActivity.searchList.getKeyword();
    }

    @Override
    public void onFilterSelected(final int i) {
        // Clears the list, then reloads category i with the current keyword.
        String keyword = getKeyword();
        // The keyword is read before clearList is called, so the reload uses the value held before
        // clearing.
        searchActivity.searchList.clearList();
        searchActivity.searchList.loadList(i, keyword);
    }

    @Override
    public void onFilterFocused(final View view) {
        View listView = searchActivity.searchList;
        view.setNextFocusLeftId(listView.getId());
    }
}
