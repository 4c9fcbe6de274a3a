/*
 * Logic listener that, once playback starts, marks the controller started, starts the bullet view
 * and seeks it to the current position.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import com.tencent.qqlive.mediaplayer.bullet.logic.LogicEvent;
import com.tencent.qqlive.mediaplayer.bullet.logic.LogicListener;

class PlayStateListener implements LogicListener{
    final BulletController host;
    
    PlayStateListener(BulletController host){
    	this.host = host;
    }
	@Override
	public void onPlayStarted() {
		this.host.isStarted = true;
		this.host.mBulletView.start();
		// Live streams seek to the controller's live time; other videos seek to the player's
		// current position.
		if (this.host.mIsLive) {
			this.host.mBulletView.seekTo(this.host.getLiveTime());
		} else {
			long playMills = this.host.mPlayer.getCurrentPostion();
			this.host.mBulletView.seekTo(playMills);
		}			
	}

	@Override
	public void onEvent(LogicEvent event) {
		
	}
}
