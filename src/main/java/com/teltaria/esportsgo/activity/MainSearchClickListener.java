/*
 * On click, opens SearchActivity with an explicit intent; starting from an activity context means
 * no new-task flag is needed.
 */
package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
