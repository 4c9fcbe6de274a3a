package com.tencent.qqlive.mediaplayer.bullet;

/**
 * CommentLoader posts both callbacks to the main thread.
 */
public interface BulletLoadListener {
    /**
     * 弹幕配置请求完成
      * @param value 用户弹幕配置值
     */
	void onGetUserCfgFinish(int value);
	
	/**
	 * 弹幕评论请求完成
	 */
    void onLoadCommentListFinish();
}
