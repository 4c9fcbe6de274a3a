/*
 * Applies a filter from the drawer: the clicked item's tag_actual_id is stored as filterTag, which
 * later sort changes reuse, videos load for it and the drawer closes.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class VideoItemClickListener implements View.OnClickListener {
    final VideoListActivity activity;
    VideoItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        activity.filterTag = (Integer)v.getTag(R.id.tag_actual_id);
        activity.loadVideos((Integer) v.getTag(R.id.tag_actual_id));
        activity.drawerLayout.closeDrawers();
    }
}
