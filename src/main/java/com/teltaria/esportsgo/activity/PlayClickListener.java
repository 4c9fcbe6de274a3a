package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.videolist.VideoInfo;

/**
 * The detail page's play button: opens the player for the shown video.
 */
class PlayClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final VideoInfo item;

    PlayClickListener(DetailActivity activity, VideoInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.play(item);
    }
}
