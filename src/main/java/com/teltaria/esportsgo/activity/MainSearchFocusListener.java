/*
 * Swaps the search shortcut's image between focused and normal states and, on focus, points
 * down-navigation at the current page's tab, whose id must be tabIdBase plus its index.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class MainSearchFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;
    MainSearchFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchShortcut.setImageResource(R.drawable.focus_search);
            activity.searchShortcut.setNextFocusDownId(activity.tabIdBase +
                                    activity.viewPager.getCurrentItem());
        } else {
            activity.searchShortcut.setImageResource(R.drawable.search);
        }
    }
}
