/*
 * Main-thread callback for CommentLoader; it reads the listener when it runs, so clearing the
 * listener beforehand skips the call.
 */
package com.tencent.qqlive.mediaplayer.bullet;

class CommentListNotifier implements Runnable{
	final CommentLoader owner;
    
    CommentListNotifier(CommentLoader owner){
    	 this.owner = owner;
    }
    
    public void run(){
		if (this.owner.listener != null) {
			this.owner.listener.onLoadCommentListFinish();
		}
		
    }
}
