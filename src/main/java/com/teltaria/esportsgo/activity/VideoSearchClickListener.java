/*
 * Closes the sort menu before opening SearchActivity, so the menu stays hidden when this screen is
 * shown again.
 */
package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

class VideoSearchClickListener implements View.OnClickListener {
    final VideoListActivity activity;
    VideoSearchClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        activity.menuView.setVisibility(View.GONE);
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
