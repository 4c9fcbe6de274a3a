package com.tencent.qqlive.mediaplayer.logic;

/**
 * Plain holder. Nothing here checks the order of rangeStart and rangeEnd.
 */
class PositionHolder {
	public int rangeStart;
	public int rangeEnd;
	final MediaPlayerManager owner;
	
	PositionHolder(MediaPlayerManager mediaPlayerManager) {
		owner = mediaPlayerManager;
	}
}
