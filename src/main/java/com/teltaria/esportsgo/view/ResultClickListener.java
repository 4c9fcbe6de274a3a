/*
 * Starts a player screen for a clicked search result, reading everything it needs from tags that
 * SearchListView set on the result view.
 */
package com.teltaria.esportsgo.view;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.activity.MediaPlayerActivity;
import com.teltaria.esportsgo.activity.MediaPlayerActivityTencent;

/**
 * A search result click opens its player (the Tencent one for preview videos).
 */
class ResultClickListener implements View.OnClickListener {
	final SearchListView owner;

	ResultClickListener(SearchListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each result view must carry a Boolean under this tag, because a missing one fails when
		// it is unboxed.
		if ((Boolean) v.getTag(R.id.tag_para3)) {
			intent = new Intent(owner.context, MediaPlayerActivityTencent.class);
		} else {
			intent = new Intent(owner.context, MediaPlayerActivity.class);
		}
		// Both extras come from the clicked view's tags, not from the cursor.
		intent.putExtra("Id", (Integer) v.getTag(R.id.tag_actual_id));
		intent.putExtra("Type", (Integer) v.getTag(R.id.tag_type));
		owner.context.startActivity(intent);
	}
}
