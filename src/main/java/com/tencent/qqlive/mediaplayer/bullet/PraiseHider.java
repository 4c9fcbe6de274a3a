/*
 * Runnable that hides the controller's praise animation view, if it exists and is not already
 * gone.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.view.View;

class PraiseHider implements Runnable{
	final BulletController controller;
	PraiseHider(BulletController controller){
		this.controller = controller;
	}
	
	public void run(){
		if(this.controller.mPraiseAnimTv != null && this.controller.mPraiseAnimTv.getVisibility() != View.GONE){
			this.controller.mPraiseAnimTv.setVisibility(View.GONE);
		}  
	}
}
