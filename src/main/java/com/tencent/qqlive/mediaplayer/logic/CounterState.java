/*
 * Holds three int fields, mode, level and count, together with the MediaPlayerManager that created
 * it.
 */
package com.tencent.qqlive.mediaplayer.logic;

class CounterState {
	int mode;
	int level;
	int count;
	final MediaPlayerManager owner;
	
	CounterState(MediaPlayerManager mediaPlayerManager) {
		owner = mediaPlayerManager;
	}
}
