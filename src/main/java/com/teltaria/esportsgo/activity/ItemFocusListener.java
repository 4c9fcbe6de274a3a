package com.teltaria.esportsgo.activity;

import android.view.View;

/**
 * Shows the frame of the focused related-video card on the detail page and hides the
 * others'.
 */
class ItemFocusListener implements View.OnFocusChangeListener {
    final DetailActivity activity;

    ItemFocusListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getBackground() != null) {
            v.getBackground().mutate().setAlpha(hasFocus ? 255 : 0);
        }
    }
}
