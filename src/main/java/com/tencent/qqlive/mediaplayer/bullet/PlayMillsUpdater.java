/*
 * Runnable that asks its BulletController to update the bullet play position.
 */
package com.tencent.qqlive.mediaplayer.bullet;

class PlayMillsUpdater implements Runnable{
    
	final BulletController owner;
	
	PlayMillsUpdater(BulletController controller){
		owner = controller;
	}
	
	public void run(){
		owner.updateBulletPlayMills();
	}
}
