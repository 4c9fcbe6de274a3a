/*
 * Click listener whose onClick does nothing, so clicks on a view it is set on have no effect.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

class MainEmptyClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainEmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
