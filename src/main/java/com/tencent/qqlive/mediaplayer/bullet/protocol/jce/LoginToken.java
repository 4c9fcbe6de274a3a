/*
 * One login credential in the request head: appId, type and the token bytes are required, while
 * openId and isMainLogin are optional.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LoginToken extends JceStruct {
	public String appId = "";
	public int type = 0;
	public String openId = "";
	/**
	 * Starts as an empty array, so writeTo has a non-null byte field to send when no token was
	 * set.
	 */
	public byte[] token = new byte[0];
	public boolean isMainLogin = false;
	@Override
	public void readFrom(JceInputStream _jis) {
		appId = _jis.readString(0, true);
		type = _jis.read(type, 1, true);
		openId = _jis.readString(2, false);
		token = _jis.read(token, 3, true);
		isMainLogin = _jis.read(isMainLogin, 4, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(appId, 0);
		_jos.write(type, 1);
		_jos.write(openId, 2);
		_jos.write(token, 3);
		_jos.write(isMainLogin, 4);
	}
}
