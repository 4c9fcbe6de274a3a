/*
 * Reacts to a change in a video list by refreshing the personal screen's history filter, so the
 * history view follows the updated list.
 */
package com.teltaria.esportsgo.activity;

import com.teltaria.esportsgo.view.VideoListCallback;

class PersonalConfirmCallback implements VideoListCallback {
    final PersonalActivity personalActivity;

    PersonalConfirmCallback(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onListChanged() {
        personalActivity.refreshHistoryFilter();
    }
}
