/*
 * Serializable holder for an ad's extra content: title, URL, image URL, description, label and a
 * map of extras. The constructor sets every string to empty and creates a new HashMap, so a fresh
 * instance has no null fields until a setter is given null. The extras map has no setter, so
 * callers add entries to the map that getExtras returns.
 */
package com.tencent.ads.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdExtraData implements Serializable {
	private String title;
	private String url;
	private String imageUrl;
	private String desc;
	private String label;
	private Map extras;

	public AdExtraData(){
		title = "";
		url = "";
		imageUrl = "";
		desc = "";
		label = "";
		extras = new HashMap();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map getExtras() {
		return extras;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
