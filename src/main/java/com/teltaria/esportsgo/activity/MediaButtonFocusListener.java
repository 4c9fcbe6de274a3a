/*
 * Shows a button's focus highlight image while the button holds focus and hides it when focus
 * leaves.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class MediaButtonFocusListener implements View.OnFocusChangeListener {
    final MediaPlayerActivity mediaActivity;

    MediaButtonFocusListener(MediaPlayerActivity mediaActivity) {
        this.mediaActivity = mediaActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView buttonBg = (ImageView) v
                .findViewById(R.id.button_foucs_bg);
        if (hasFocus) {
            buttonBg.setVisibility(View.VISIBLE);
            // Each gain of focus asks the player activity to schedule hiding the button bar again.
            mediaActivity.scheduleHideButtonBar();
        } else {
            // INVISIBLE rather than GONE keeps the highlight's space in the layout, so nothing
            // around it moves.
            buttonBg.setVisibility(View.INVISIBLE);
        }
    }
}
