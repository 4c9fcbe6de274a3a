package com.teltaria.esportsgo.videolist;

/**
 * One entry of a topic page.
 */
public class VideoItem {
	public int videoId;
	public String url;
	public int type;
	public int tagId;
	public String title;
	public int sortNo;
}
