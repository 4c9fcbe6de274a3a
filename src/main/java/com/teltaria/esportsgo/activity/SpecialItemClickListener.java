/*
 * Opens the player for a clicked item, passing its tag_actual_id as Id and a Type built from
 * tag_type: 1 means live, any other value on-demand.
 */
package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

class SpecialItemClickListener implements View.OnClickListener {
    final SpecialActivity activity;
    SpecialItemClickListener(SpecialActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        // Both tags must be Integers; a missing tag unboxes null and throws NullPointerException.
        int id = (Integer) v.getTag(R.id.tag_actual_id);
        intent.putExtra("Id", id);
        int type = (Integer) v.getTag(R.id.tag_type);
        if (type == 1) {
            intent.putExtra("Type", VideoDao.TYPE_LIVE);
        } else {
            intent.putExtra("Type", VideoDao.TYPE_DEMAND);
        }
        activity.startActivity(intent);
    }
}
