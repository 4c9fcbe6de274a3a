/*
 * Reacts to a change in a video list by refreshing the personal screen's favourites filter, so the
 * favourites view follows the updated list.
 */
package com.teltaria.esportsgo.activity;

import com.teltaria.esportsgo.view.VideoListCallback;

class PersonalCancelCallback implements VideoListCallback {
    final PersonalActivity personalActivity;

    PersonalCancelCallback(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onListChanged() {
        personalActivity.refreshFavouriteFilter();
    }
}
