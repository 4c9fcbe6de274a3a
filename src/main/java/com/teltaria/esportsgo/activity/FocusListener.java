package com.teltaria.esportsgo.activity;

import android.view.View;

/**
 * Shows the background of the focused detail-page button (play, favourite, more) and hides the
 * others'.
 */
class FocusListener implements View.OnFocusChangeListener {
    final DetailActivity activity;

    FocusListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getBackground() != null) {
            v.getBackground().mutate().setAlpha(hasFocus ? 255 : 0);
        }
    }
}
