package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

/**
 * A related-video card on the detail page: opens the detail page of that video (the card's tag).
 */
class ItemClickListener implements View.OnClickListener {
    final DetailActivity activity;

    ItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("Id", (Integer) v.getTag());
        intent.putExtra("Type", activity.videoType);
        activity.startActivity(intent);
    }
}
