/*
 * Pairs a segment URL with a time value; VideoInfo collects these through addSegment.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public class SegmentTime
{
	private String url;
	private double time;

	public void setTime(double time)
	{
		this.time = time;
	}

	public void setUrl(String segmentUrl)
	{
		this.url = segmentUrl;
	}
}
