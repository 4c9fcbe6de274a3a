/*
 * Shows the cancel button's focus background while the button holds focus and hides it otherwise.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class CancelFocusListener implements View.OnFocusChangeListener
{
    final MediaPlayerActivityTencent activity;

    CancelFocusListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            v.findViewById(R.id.video_cancel_bg).setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE rather than GONE keeps the background's layout space, so the button does
            // not shift as focus moves.
            v.findViewById(R.id.video_cancel_bg).setVisibility(View.INVISIBLE);
        }
    }
}
