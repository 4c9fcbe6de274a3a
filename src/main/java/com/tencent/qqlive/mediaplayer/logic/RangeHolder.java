package com.tencent.qqlive.mediaplayer.logic;

/**
 * Plain holder. Nothing here keeps minValue at or below maxValue.
 */
class RangeHolder {
	public int minValue;
	public int maxValue;
	final MediaPlayerManager owner;
	
	RangeHolder(MediaPlayerManager mediaPlayerManager) {
		owner = mediaPlayerManager;
	}
}
