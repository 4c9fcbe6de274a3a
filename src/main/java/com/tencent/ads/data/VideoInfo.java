/*
 * Serializable description of a video: vid, type, cid, title, live flag, URL, duration, quality
 * and an extras map. The constructor gives the strings empty values, sets the live flag to false
 * and sets type, duration and quality to -1, so those fields read -1 until they are set. setExtras
 * stores the given map itself, replacing the one made in the constructor, and getExtras returns
 * that same map.
 */
package com.tencent.ads.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoInfo implements Serializable {

	private String vid;
	private int type;
	private String cid;
	private String title;
	private boolean isLive;
	private String url;
	private int duration;
	private int quality;
	private Map extras;

	public VideoInfo(){
		vid = "";
		type = -1;
		cid = "";
		title = "";
		isLive = false;
		url = "";
		duration = -1;
		quality = -1;
		extras = new HashMap();
	}

	public String getVid() {
		return vid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setExtras(Map extraParams) {
		this.extras = extraParams;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public String getTitle() {
		return title;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setQuality(int format) {
		this.quality = format;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isLive() {
		return isLive;
	}

	public int getDuration() {
		return duration;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Map getExtras() {
		return extras;
	}
}
