/*
 * Pairs an HttpCookie with a Date; both are stored as given, returned unchanged, and have no
 * setters.
 */
package com.tencent.net;

import java.net.HttpCookie;
import java.util.Date;

public class CookieEntry {
	
	private HttpCookie cookie;
	private Date date;
	
	public CookieEntry(final HttpCookie cookie, final Date date) {
		this.cookie = cookie;
		this.date = date;
	}
	
	public HttpCookie getCookie() {
		return cookie;
	}
	
	public Date getDate() {
		return date;
	}
	
}
