/*
 * Opens a media player screen for a clicked video item, using the id, type and source flag that
 * VideoListAdapter stored as tags on the item's title view.
 */
package com.teltaria.esportsgo.videolist;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.activity.MediaPlayerActivity;
import com.teltaria.esportsgo.activity.MediaPlayerActivityTencent;

class ItemClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;

    ItemClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        View tv = v.findViewById(R.id.video_game_title);

        // The unboxing casts need getView to have set all three tags on this title view first.
        int id = (Integer) tv.getTag(R.id.tag_actual_id);
        int type = (Integer) tv.getTag(R.id.tag_type);
        boolean useTencent = (Boolean) tv.getTag(R.id.tag_para);

        /* checking if in delete mode */
        if (v.findViewById(R.id.video_del).getVisibility() != View.VISIBLE) {
            Intent intent = null;

            // The flag is true only for records whose SourceType was "2"; it picks which player
            // activity opens.
            if (useTencent) {
                intent = new Intent(adapter.context, MediaPlayerActivityTencent.class);
            } else {
                intent = new Intent(adapter.context, MediaPlayerActivity.class);
            }

            // The player receives the video id and the list's video type as int extras.
            intent.putExtra("Id", id);
            intent.putExtra("Type", type);
            adapter.context.startActivity(intent);
        }
    }
}
