/*
 * Shows the filter_focus image inside a filter item while it has focus and hides it on blur;
 * INVISIBLE keeps the item's layout unchanged.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class VideoFilterFocusListener implements View.OnFocusChangeListener {
    final VideoListActivity activity;
    VideoFilterFocusListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView focusView = (ImageView)v.findViewById(R.id.filter_focus);
        if (hasFocus) {
            focusView.setVisibility(View.VISIBLE);
        } else {
            focusView.setVisibility(View.INVISIBLE);
        }
    }
}
