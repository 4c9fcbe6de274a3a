/*
 * On click, hides the main exit dialog with INVISIBLE, which keeps its layout space, rather than
 * removing it.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class MainExitClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.main_exit_diag).setVisibility(View.INVISIBLE);
    }
}
