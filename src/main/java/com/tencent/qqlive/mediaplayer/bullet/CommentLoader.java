/*
 * Fetches the bullet comment list and the user's bullet setting for one video through
 * ProtocolManager and reports completion to a BulletLoadListener. Each request stores its id, and
 * onResult matches a reply by that id and updates state under the object lock. It then posts a
 * UserCfgNotifier or CommentListNotifier to a main-looper handler, so the listener runs on the
 * main thread. loadCommentList sends nothing while a list request is outstanding or the refresh
 * interval has not yet passed.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.bullet.protocol.ProtocolManager;
import com.tencent.qqlive.mediaplayer.bullet.protocol.ResultCallback;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMCommentListRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMCommentListResponse;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMGetUserCfgRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMGetUserCfgResponse;

import java.util.ArrayList;

public class CommentLoader implements ResultCallback {
	private final String videoId;
	private final boolean isLive;
	private ArrayList comments = new ArrayList();
	private int refreshInterval = 0;
	int userCfgValue = 0;
	/**
	 * Only live responses overwrite this, so for non-live videos getServerTime keeps returning
	 * this initial value.
	 */
	private long serverTime = 1;
	/**
	 * -1 means no list request is in flight; loadCommentList checks it so that requests never
	 * overlap.
	 */
	private int commentRequestId = -1;
	private int userCfgRequestId = -1;
	private int totalCount;
	private long lastRequestTime = 0;
	BulletLoadListener listener = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * isLive is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	public CommentLoader(String videoid, Boolean isLive) {
		this.videoId = videoid;
		this.isLive = isLive;
	}

	private void requestUserCfg(int opFlag, int setValue) {
		if (this.videoId != null) {
			DMGetUserCfgRequest request = new DMGetUserCfgRequest();
			request.videoId = this.videoId;
			request.opType = opFlag;
			request.value = setValue;
			// Overwriting the stored id means a reply to any earlier config request no longer
			// matches in onResult and is ignored.
			userCfgRequestId = ProtocolManager.nextRequestId();
			ProtocolManager instance = ProtocolManager.getInstance();
			instance.sendRequestDefault(userCfgRequestId, request, this);
		}
	}

	/**
	 * 获取用户弹幕设置
	 */
	public void loadUserCfg() {
		synchronized(this){
			this.requestUserCfg(0, 0);
		}		
	}

	/**
	 * 设置用户弹幕设置
	 */
	public void loadUserCfg(int setValue) {
		synchronized(this){
			this.requestUserCfg(1, setValue);
		}
		
	}

	@Override
	public void onResult(int requestId, int error, com.qq.taf.jce.JceStruct request,
			com.qq.taf.jce.JceStruct response) {
		synchronized(this){
			if (this.userCfgRequestId == requestId) {
				// The id is cleared before the error checks, so a failed reply still frees the
				// slot; failures post no notification.
				this.userCfgRequestId = -1;
				if (error == 0 && response != null) {
					DMGetUserCfgResponse respCfg = (DMGetUserCfgResponse) response;
					if (respCfg.errCode == 0) {
						this.userCfgValue = respCfg.value;
						this.handler.post(new UserCfgNotifier(this));					
					}
				}
			} else if (this.commentRequestId == requestId) {
				this.commentRequestId = -1;
				if (error == 0 && response != null) {
					DMCommentListResponse commentResp = (DMCommentListResponse) response;
	                int bussinessErr = commentResp.errCode;
					if (commentResp.errCode == 0) {
						this.totalCount = commentResp.totalCount;

						if (this.isLive) {
							this.refreshInterval = commentResp.liveInterval;
							this.serverTime = commentResp.serverTime;							
						} else {
							this.refreshInterval = commentResp.interval;						
						}
						// The list is replaced rather than appended to, and getComments hands out
						// copies of this list.
						this.comments.clear();
						this.comments.addAll(commentResp.commentList);

						this.handler.post(new CommentListNotifier(this));	
					}
				}
			}
		}
		
	}

	/**
	 * 加载评论列表
	 */
	public void loadCommentList(long requestFrom){
		synchronized(this){
			if (this.videoId != null) {
				long curTime = 0;
				if (this.commentRequestId == -1) {
					if (this.isLive) {
						curTime = System.currentTimeMillis()
								/ 1000L;
					} else {
						curTime = requestFrom;
					}

					// Resend when the interval has passed, when time went backwards, or when no
					// interval is known yet. With refreshInterval 10 and lastRequestTime 100,
					// curTime 105 is skipped, 111 sends, and 90 sends because the difference is
					// negative.
					if (curTime - this.lastRequestTime > this.refreshInterval
							|| (curTime - this.lastRequestTime < 0)
							|| (this.refreshInterval == 0)) {
						DMCommentListRequest request = new DMCommentListRequest();
						request.videoId = this.videoId;
						request.timeStamp = requestFrom;

						this.commentRequestId = ProtocolManager
								.nextRequestId();
						if (this.isLive) {
							ProtocolManager.getInstance().sendRequest(
									commentRequestId,
									59645,
									request, this);
							// Live throttling runs on wall-clock seconds while non-live throttling
							// compares requestFrom values, so lastRequestTime is stored in the
							// same unit as curTime.
							this.lastRequestTime = System.currentTimeMillis()
									/ 1000L;
						} else {
							ProtocolManager.getInstance().sendRequest(
									commentRequestId,
									59560, request,
									this);
							this.lastRequestTime = requestFrom;
						}

					}
				}
			}
		}
		
	}


	public void setListener(BulletLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns a copy of the internal list. Each successful response clears and refills the
	 * internal list.
	 */
	public ArrayList getComments() {
		synchronized (this) {
			return new ArrayList(this.comments);
		}
	}

	public long getServerTime() {
		return this.serverTime;
	}

	public int getTotalCount() {
		return this.totalCount;
	}
}
