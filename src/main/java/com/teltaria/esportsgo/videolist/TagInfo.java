package com.teltaria.esportsgo.videolist;

import java.util.ArrayList;

/**
 * One topic: its name, its background image and its entries.
 */
public class TagInfo {
	public String groupName;
	public String background;
	public ArrayList<VideoItem> tags;
}
