/*
 * Shows the confirm button's focus background while it has focus and hides it when focus moves
 * away.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class ConfirmFocusListener implements View.OnFocusChangeListener
{
    final MediaPlayerActivityTencent activity;

    ConfirmFocusListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            v.findViewById(R.id.video_confirm_bg).setVisibility(View.VISIBLE);
        } else
        {
            // The background is looked up under v, so this only works on views containing a
            // video_confirm_bg child.
            v.findViewById(R.id.video_confirm_bg).setVisibility(View.INVISIBLE);
        }
    }
}
