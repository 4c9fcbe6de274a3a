/*
 * Shows the main_confirm_bg highlight inside the focused view and hides it on blur; INVISIBLE
 * keeps the layout from shifting. The background must be inside the listened view, since the
 * lookup starts there.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class MainConfirmFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;
    MainConfirmFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.findViewById(R.id.main_confirm_bg).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.main_confirm_bg).setVisibility(View.INVISIBLE);
        }
    }
}
