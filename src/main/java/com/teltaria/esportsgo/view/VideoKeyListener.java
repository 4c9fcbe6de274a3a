package com.teltaria.esportsgo.view;

import android.view.KeyEvent;
import android.view.View;

import com.teltaria.esportsgo.R;

/**
 * Down on a tile of the last loaded row loads the next row, keeping the tiles already shown.
 */
class VideoKeyListener implements View.OnKeyListener {
	final VideoListView owner;

	VideoKeyListener(VideoListView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
				&& owner.cursor != null && !owner.cursor.isAfterLast()) {
			int row = (Integer) v.getTag(R.id.tag_para2);
			if (row + owner.pageSize >= owner.cursor.getPosition()) {
				owner.suppressFocus = true;
				owner.refresh(owner.offset);
			}
		}
		return false;
	}
}
