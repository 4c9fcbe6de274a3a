/*
 * Handler bound to the looper of the thread that constructs it, keeping a reference to its
 * BulletController.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Message;

class BulletHandler extends Handler{
	final BulletController owner;
	
	BulletHandler(BulletController controller){
		super();
		owner = controller;
	}	
    
    public void handleMessage(Message msg){
  	
  	  int what = msg.what;
    }
}
