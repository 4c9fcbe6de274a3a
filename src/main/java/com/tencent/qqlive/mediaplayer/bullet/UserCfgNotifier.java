/*
 * Main-thread callback that reads userCfgValue when it runs, so the listener receives the newest
 * stored value.
 */
package com.tencent.qqlive.mediaplayer.bullet;

class UserCfgNotifier implements Runnable{
     final CommentLoader owner;
     
     UserCfgNotifier(CommentLoader owner){
    	 this.owner = owner;
     }
     public void run(){
    	 if(owner.listener != null){
    		 owner.listener.onGetUserCfgFinish(owner.userCfgValue);
    	 }
     }
}
