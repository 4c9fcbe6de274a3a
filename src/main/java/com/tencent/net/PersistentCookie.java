package com.tencent.net;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Date;

public class PersistentCookie implements Serializable {
	
	/**
	 * Both cookies are transient, so only date is serialized and getCookie returns null after
	 * deserialization.
	 */
	private transient final HttpCookie	cookie;
	private transient HttpCookie		overrideCookie;
	private Date						date;
	
	public PersistentCookie(HttpCookie cookie, Date date) {
		this.cookie = cookie;
		this.date = date;
	}
	
	public HttpCookie getCookie() {
		HttpCookie cookie = this.cookie;
		if (overrideCookie != null) {
			cookie = overrideCookie;
		}
		return cookie;
	}
	
	public Date getDate() {
		return date;
	}
	
}
