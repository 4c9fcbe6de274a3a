/*
 * Focus styling for sort-menu entries: the focused entry pulls the shared menu highlight to an
 * offset from its position and is shown larger in the focus color, and on blur it returns to white
 * at the smaller size.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class VideoMenuItemFocusListener implements View.OnFocusChangeListener {
    final VideoListActivity activity;
    VideoMenuItemFocusListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView sortTextView = (TextView)v;
        if (hasFocus) {
            View bg = activity.findViewById(R.id.list_menu_focused);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bg.getLayoutParams();
            // Offsets are relative to the entry, e.g. left 20 and top 0 with nominal dimensions
            // place the highlight at 30, 78.
            params.setMargins(v.getLeft() + activity.resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), v.getTop() + activity.resources.getDimensionPixelSize(R.dimen.DIMEN_78PX), 0, 0);
            bg.setLayoutParams(params);
            sortTextView.setTextColor(Color.parseColor("#07efcd"));
            // The size is given as a pixel count, so the unit is set to pixels.
            sortTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_14PX));
        } else {
            sortTextView.setTextColor(Color.WHITE);
            sortTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_12PX));
            // The active sort entry keeps its marker color after blur, matching the color
            // VideoMenuFocusListener gives it.
            if (v == activity.currentSortView) {
                activity.currentSortView.setTextColor(Color.parseColor("#ec7400"));
            }
        }
    }
}
