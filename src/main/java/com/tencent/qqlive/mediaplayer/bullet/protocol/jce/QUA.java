/*
 * Describes the client device and app for the request head: versionName and platform are the only
 * required tags, and the other nine are optional.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QUA extends JceStruct {
	public String versionName = "";
	public int screenWidth = 0;
	public int screenHeight = 0;
	public String osVersion = "";
	public String deviceModel = "";
	public int platform = 0;
	public int clientType = 0;
	public int networkType = 0;
	public String deviceId = "";
	public String macAddress = "";
	public int densityDpi = 0;
	@Override
	public void readFrom(JceInputStream _jis) {
		versionName = _jis.readString(0, true);
		screenWidth = _jis.read(screenWidth, 1, false);
		screenHeight = _jis.read(screenHeight, 2, false);
		osVersion = _jis.readString(3, false);
		deviceModel = _jis.readString(4, false);
		// Required despite following the optional tags 1 to 4, so a payload lacking tag 5 fails to
		// decode even when tag 0 is present.
		platform = _jis.read(platform, 5, true);
		clientType = _jis.read(clientType, 6, false);
		networkType = _jis.read(networkType, 7, false);
		deviceId = _jis.readString(8, false);
		macAddress = _jis.readString(9, false);
		densityDpi = _jis.read(densityDpi, 10, false);
	}

	/**
	 * Writes all eleven tags in tag order 0 to 10.
	 */
	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(versionName, 0);
		_jos.write(screenWidth, 1);
		_jos.write(screenHeight, 2);
		_jos.write(osVersion, 3);
		_jos.write(deviceModel, 4);
		_jos.write(platform, 5);
		_jos.write(clientType, 6);
		_jos.write(networkType, 7);
		_jos.write(deviceId, 8);
		_jos.write(macAddress, 9);
		_jos.write(densityDpi, 10);
	}
}
