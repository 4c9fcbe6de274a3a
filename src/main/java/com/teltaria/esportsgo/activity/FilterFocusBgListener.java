/*
 * Swaps a filter item's two layers as focus changes: on focus, filter_focus is shown and filter_bg
 * hidden, and the reverse happens on losing focus, so exactly one of the two is visible after each
 * change.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class FilterFocusBgListener implements View.OnFocusChangeListener {
    final PersonalActivity personalActivity;

    FilterFocusBgListener(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onFocusChange(final View v, final boolean b) {
        final ImageView filterFocus = (ImageView) v.findViewById(R.id.filter_focus);
        final View filterBg = v.findViewById(R.id.filter_bg);
        if (b) {
            filterFocus.setVisibility(View.VISIBLE);
            filterBg.setVisibility(View.INVISIBLE);
        } else {
            filterFocus.setVisibility(View.INVISIBLE);
            filterBg.setVisibility(View.VISIBLE);
        }
    }
}
