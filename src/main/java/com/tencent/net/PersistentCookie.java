/*
 * Lets a cookie and its timestamp survive Java serialization. The Date goes through default
 * serialization, while custom writeObject and readObject hooks store the cookie attribute by
 * attribute and rebuild it on read. getCookie returns overrideCookie when it is set, and cookie
 * otherwise.
 */
package com.tencent.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Date;

public class PersistentCookie implements Serializable {
	
	/**
	 * HttpCookie is not Serializable: writeObject and readObject carry the attributes of the cookie
	 * that getCookie returns.
	 */
	private transient HttpCookie		cookie;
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
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Serializes whichever cookie getCookie returns, so a null cookie with no override throws
		// NullPointerException here.
		HttpCookie cookie = getCookie();
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getCommentURL());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getPath());
		out.writeObject(cookie.getPortlist());
		out.writeLong(cookie.getMaxAge());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.getSecure());
		out.writeBoolean(cookie.getDiscard());
	}
	
	/**
	 * Reads values in exactly the order writeObject wrote them. The rebuilt cookie always goes
	 * into cookie, and the transient overrideCookie comes back null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Java evaluates constructor arguments left to right, so the name is read before the
		// value, matching the write order.
		cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
		cookie.setComment((String) in.readObject());
		cookie.setCommentURL((String) in.readObject());
		cookie.setDomain((String) in.readObject());
		cookie.setPath((String) in.readObject());
		cookie.setPortlist((String) in.readObject());
		cookie.setMaxAge(in.readLong());
		cookie.setVersion(in.readInt());
		cookie.setSecure(in.readBoolean());
		cookie.setDiscard(in.readBoolean());
	}
	
}
