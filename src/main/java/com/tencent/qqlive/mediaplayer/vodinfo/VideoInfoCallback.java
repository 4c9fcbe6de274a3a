/*
 * Base class for receivers of video-info results. Once cancel is called, VodInfoHttpCallback drops
 * later replies and stops retrying.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public abstract class VideoInfoCallback
{
	private boolean cancelled = false;

	public abstract void onInfoReady(int errorCode, int flag, VideoInfo info);

	public abstract void onInfoFailed(int errorCode, VideoInfo info);

	protected boolean isCancelled()
	{
		return cancelled;
	}
	
	protected void cancel()
	{
		cancelled = true;
	}
}
