/*
 * Click handler that first hides a view fixed at construction, then refreshes whichever list the
 * personal screen is currently showing.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final PersonalActivity personalActivity;
    final View view;

    ClearHistoryClickListener(final PersonalActivity personalActivity, final View view) {
        this.personalActivity = personalActivity;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        view.setVisibility(View.GONE);
        // currentIndex 0 means the history list is shown and any other value means the favourites
        // list; each list gets its own search key before its filter is refreshed.
        if (personalActivity.currentIndex == 0) {
            personalActivity.historyList.setSearchKey("History");
            personalActivity.refreshHistoryFilter();
        } else {
            personalActivity.favouriteList.setSearchKey("Favourite");
            personalActivity.refreshFavouriteFilter();
        }
    }
}
