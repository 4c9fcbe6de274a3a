/*
 * On click, opens PersonalActivity with an explicit intent; starting from an activity context
 * means no new-task flag is needed.
 */
package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

class MainPersonalClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainPersonalClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }
}
