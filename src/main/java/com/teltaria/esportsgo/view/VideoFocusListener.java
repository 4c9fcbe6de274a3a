/*
 * Moves one shared frame view from tile to tile by rewriting its layout rules, so the tiles don't
 * each need a frame of their own.
 */
package com.teltaria.esportsgo.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;

/**
 * Puts the focus frame over the focused tile and keeps its cursor row as the selected index.
 */
class VideoFocusListener implements View.OnFocusChangeListener {
	final VideoListView owner;

	VideoFocusListener(VideoListView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		View frame = owner.findViewById(R.id.video_focus_bg);
		if (frame == null) {
			return;
		}
		if (hasFocus) {
			owner.selectedIndex = (Integer) v.getTag(R.id.tag_para2);
			// Sized from the tile's layout params and pinned to its left and top edges by id, so
			// the tile needs an id and must sit in the same RelativeLayout as the frame.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					v.getLayoutParams().width, v.getLayoutParams().height);
			params.addRule(RelativeLayout.ALIGN_LEFT, v.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			frame.setLayoutParams(params);
			frame.setVisibility(View.VISIBLE);
		} else {
			// Losing focus only hides the frame; selectedIndex keeps the last focused row.
			frame.setVisibility(View.INVISIBLE);
		}
	}
}
