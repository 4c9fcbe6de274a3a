/*
 * Shows a filter item's filter_focus image while the item has focus and hides it otherwise;
 * INVISIBLE keeps its layout space, so the item does not resize as focus moves.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class FilterFocusListener implements View.OnFocusChangeListener {
    final PersonalActivity personalActivity;

    FilterFocusListener(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onFocusChange(final View view, final boolean b) {
        final ImageView filterFocus = (ImageView) view.findViewById(R.id.filter_focus);
        if (b) {
            filterFocus.setVisibility(View.VISIBLE);
        } else {
            filterFocus.setVisibility(View.INVISIBLE);
        }
    }
}
