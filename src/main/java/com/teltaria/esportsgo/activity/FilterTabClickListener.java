/*
 * Switches the personal screen between its history and favourites lists when a sidebar tab is
 * clicked. Every tab's text is reset to white before the clicked one is highlighted. The view tag
 * (0 history, 1 favourites) picks the list, so clicking the tab that is already active only
 * redraws the colours.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class FilterTabClickListener implements View.OnClickListener {
    final PersonalActivity personalActivity;

    FilterTabClickListener(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onClick(final View v) {
        // Children without a filter_text view are skipped, so sidebar children that are not tabs
        // are left alone.
        for (int i = 0; i < personalActivity.sidebar.getChildCount(); i++) {
            final TextView textView = (TextView) personalActivity.sidebar.getChildAt(i).findViewById(R.id.filter_text);
            if (textView != null) {
                textView.setTextColor(Color.WHITE);
            }
        }
        final TextView textView = (TextView) v.findViewById(R.id.filter_text);
        textView.setTextColor(Color.parseColor("#EDA60A"));
        // The switch happens only when currentIndex differs, so a repeat click does not reset edit
        // mode; after a switch, resetEditMode clears any edit state left over from the other list.
        if ((Integer) v.getTag() == 0 && personalActivity.currentIndex != 0) {
            personalActivity.favouriteList.setVisibility(View.GONE);
            personalActivity.historyList.setVisibility(View.VISIBLE);
            personalActivity.currentIndex = 0;
            personalActivity.resetEditMode();
        } else if ((Integer) v.getTag() == 1 && personalActivity.currentIndex != 1) {
            personalActivity.historyList.setVisibility(View.GONE);
            personalActivity.favouriteList.setVisibility(View.VISIBLE);
            personalActivity.currentIndex = 1;
            personalActivity.resetEditMode();
        }
    }
}
