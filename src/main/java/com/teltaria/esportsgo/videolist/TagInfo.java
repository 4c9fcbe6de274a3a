package com.teltaria.esportsgo.videolist;

import java.util.ArrayList;

/**
 * One topic: its name and its entries.
 */
public class TagInfo {
	public String groupName;
	public ArrayList<VideoItem> tags;
}
