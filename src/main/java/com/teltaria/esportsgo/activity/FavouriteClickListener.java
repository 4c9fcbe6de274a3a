/*
 * Toggles the detail page's favourite state. The activity's favourite flag decides whether the
 * click deletes the Favourite row or saves a new record, and the flag is flipped afterwards so the
 * next click does the opposite.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoInfo;

/**
 * The detail page's favourite button: adds the video to Favourite or removes it, and flips the icon.
 */
class FavouriteClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final VideoInfo item;

    FavouriteClickListener(DetailActivity activity, VideoInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ImageView icon = (ImageView) activity.findViewById(R.id.detail_favourite_icon);
        if (activity.favourite) {
            activity.database.deleteByVideoAndType(item.id, item.type, "Favourite");
            icon.setImageResource(R.drawable.infavourite);
        } else {
            activity.saveRecord("Favourite", item);
            icon.setImageResource(R.drawable.favourite);
        }
        // Flipped last, so the branch above always reads the state from before this click.
        activity.favourite = !activity.favourite;
    }
}
