/*
 * Toggles the highlight behind a confirm button as focus moves: while the view has focus its
 * main_confirm_bg child is shown, and when focus leaves that child is made invisible but keeps its
 * layout space.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class ConfirmFocusListener2 implements View.OnFocusChangeListener {
    final PersonalActivity personalActivity;

    ConfirmFocusListener2(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onFocusChange(final View v, final boolean b) {
        if (b) {
            v.findViewById(R.id.main_confirm_bg).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.main_confirm_bg).setVisibility(View.INVISIBLE);
        }
    }
}
