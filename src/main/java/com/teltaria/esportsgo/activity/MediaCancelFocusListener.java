/*
 * Shows the cancel button's focus background while the button is focused and hides it when focus
 * leaves.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class MediaCancelFocusListener implements View.OnFocusChangeListener {
    final MediaPlayerActivity mediaActivity;

    MediaCancelFocusListener(MediaPlayerActivity mediaActivity) {
        this.mediaActivity = mediaActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.findViewById(R.id.video_cancel_bg).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the background's space in the layout, so nothing
            // around it moves.
            v.findViewById(R.id.video_cancel_bg).setVisibility(View.INVISIBLE);
        }
    }
}
