/*
 * Holds the buffer size, retry limit, enabled flag, delay and timeout in milliseconds. VideoInfo
 * stores one through setPlayStatus and hands it back from getPlayStatus.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public class PlayerConfig
{
	private int bufferSize;
	private int retryLimit;
	private boolean enabled;

	private int delayMs;
	private int timeoutMs;
	
	public void setBufferSize(int size)
	{
		this.bufferSize = size;
	}
	
	public void setEnabled(boolean enable)
	{
		this.enabled = enable;
	}
	
	public void setRetryLimit(int limit)
	{
		this.retryLimit = limit;
	}

	public void setTimeoutMs(int timeoutMs)
	{
		this.timeoutMs = timeoutMs;
	}
	
	public void setDelayMs(int delay)
	{
		this.delayMs = delay;
	}
}
