/*
 * Click handler that hides the view passed at construction, not the one that was clicked; GONE
 * also removes that view's space from the layout.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final PersonalActivity personalActivity;
    final View view;

    HideViewClickListener(final PersonalActivity personalActivity, final View view) {
        this.personalActivity = personalActivity;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        view.setVisibility(View.GONE);
    }
}
