/*
 * Applies a sort choice from the menu: the clicked view's tag becomes sortType and is saved under
 * Sort in the default preferences, the menu closes, and the adapter reloads with the current
 * filterTag and the new sort.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

class VideoMenuClickListener implements View.OnClickListener {
    final VideoListActivity activity;
    VideoMenuClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        activity.sortType = (Integer)v.getTag();
        activity.currentSortView = (TextView)v;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("Sort", activity.sortType).apply();

        activity.menuView.setVisibility(View.GONE);
        // Both entries reset to white; the chosen one is recolored when menu button 1 next gains
        // focus.
        activity.sortClickView.setTextColor(Color.WHITE);
        activity.sortTimeView.setTextColor(Color.WHITE);

        activity.videoAdapter.changeCategory(activity.filterTag, activity.sortType);
    }
}
