/*
 * Shows a highlight image inside a button view while it has focus and hides it again when focus
 * leaves.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class ButtonFocusListener implements View.OnFocusChangeListener
{
    final MediaPlayerActivityTencent activity;

    ButtonFocusListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // The highlight is looked up inside v itself, so each button layout needs a child with
        // this id.
        ImageView bg = (ImageView) v.findViewById(R.id.button_foucs_bg);
        if (hasFocus)
        {
            bg.setVisibility(View.VISIBLE);
            // Each focus gain calls scheduleHideBar, so moving between buttons drives the bar's
            // auto-hide timing.
            activity.scheduleHideBar();
        }
        else
        {
            bg.setVisibility(View.INVISIBLE);
        }
    }
}
