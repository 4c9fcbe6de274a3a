/*
 * Builds like and comment-post requests for one video and hands them to the shared
 * ProtocolManager, with itself as the result callback. Both send methods do nothing while videoId
 * is null, and each call draws a fresh request id that is not kept afterwards.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import com.tencent.qqlive.mediaplayer.bullet.protocol.ProtocolManager;
import com.tencent.qqlive.mediaplayer.bullet.protocol.ResultCallback;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMLikeRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMPostCommentRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMPostCommentResponse;

public class BulletActionSender implements  ResultCallback{
	private String videoId = null;
	
	
	public BulletActionSender(String videoId){
		this.videoId = videoId;
	}
	
	@Override
	public void onResult(int requestId, int error, com.qq.taf.jce.JceStruct request, com.qq.taf.jce.JceStruct response) {
		if(response != null && response instanceof DMPostCommentResponse){
		}
	  }
	
	/**
	 * Sends a like for the given comment id; with a null videoId no request is made.
	 */
	public void sendLike(long commentId){
		if(this.videoId != null){
			DMLikeRequest request = new DMLikeRequest();
			request.commentId = commentId;
			request.videoId = this.videoId; 
			int requestId = ProtocolManager.nextRequestId();
			
			ProtocolManager.getInstance().sendRequestDefault(requestId, request, this);
		}
	}
	
	public void postComment(String content, long playTime){
		// Both checks must pass: a null videoId or a null content drops the post without sending
		// anything.
		if(this.videoId != null){
			if(content != null){
				DMPostCommentRequest request = new DMPostCommentRequest();
				request.content = content;
				request.playTime = playTime;
				request.videoId = this.videoId;
				int requestId = ProtocolManager.nextRequestId();
				
				ProtocolManager.getInstance().sendRequestDefault(requestId, request, this);
				
			}
		}
		
		
	}

}
