package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.videolist.VideoDao;

/**
 * The detail page's "more" button: opens the video list filtered by the shown video's tag.
 */
class MoreClickListener implements View.OnClickListener {
    final DetailActivity activity;

    MoreClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VideoListActivity.class);
        intent.putExtra("Type", activity.videoType == VideoDao.TYPE_DEMAND ? "Demand" : "LiveList");
        intent.putExtra("Tag", activity.tagId);
        activity.startActivity(intent);
    }
}
