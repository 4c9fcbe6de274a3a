/*
 * Timer task that hops to the controller's handler, posting its timer runnable only while
 * mDanmuTimer is non-null.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import java.util.TimerTask;

class DanmuTimerTask extends TimerTask{
      final BulletController owner;
      DanmuTimerTask(BulletController controller){
    	  this.owner = controller;
      }
      public void run(){
    	if(owner.mDanmuTimer != null){
          owner.mHandler.post(owner.mTimerTaskRunnable);
    	}
      }
  }
