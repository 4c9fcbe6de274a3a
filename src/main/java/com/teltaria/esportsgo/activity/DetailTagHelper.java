package com.teltaria.esportsgo.activity;

import android.content.Context;

/**
 * DetailActivity's tag helper. DetailActivity only creates it (showTags lays the tags out itself),
 * so it holds the screen and nothing else is called on it.
 */
class DetailTagHelper {
    final Context context;
    final DetailActivity activity;

    DetailTagHelper(Context context, DetailActivity activity) {
        this.context = context;
        this.activity = activity;
    }
}
