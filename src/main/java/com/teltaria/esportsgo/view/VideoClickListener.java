package com.teltaria.esportsgo.view;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.activity.MediaPlayerActivity;
import com.teltaria.esportsgo.activity.MediaPlayerActivityTencent;

/**
 * A tile click: in edit mode (delete marker shown) it deletes the record and reloads the list,
 * otherwise it opens the player (the Tencent one for preview videos).
 */
class VideoClickListener implements View.OnClickListener {
	final VideoListView owner;

	VideoClickListener(VideoListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag(R.id.tag_actual_id);
		int type = (Integer) v.getTag(R.id.tag_type);
		if (v.findViewById(R.id.video_del).getVisibility() == View.VISIBLE) {
			owner.videoDao.deleteByVideoAndType(id, type, owner.tableName);
			owner.cursor.close();
			owner.cursor = null;
			owner.refresh(owner.offset);
			owner.setDelImage(true);
			if (owner.callback != null) {
				owner.callback.onListChanged();
			}
			return;
		}
		Intent intent;
		if ((Boolean) v.getTag(R.id.tag_para3)) {
			intent = new Intent(owner.context, MediaPlayerActivityTencent.class);
		} else {
			intent = new Intent(owner.context, MediaPlayerActivity.class);
		}
		intent.putExtra("Id", id);
		intent.putExtra("Type", type);
		owner.context.startActivity(intent);
	}
}
