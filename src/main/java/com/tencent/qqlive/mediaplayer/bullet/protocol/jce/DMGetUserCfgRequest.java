/*
 * Asks to read or set one per-video user setting; videoId and opType are required tags, while
 * value is optional and is read only when present.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMGetUserCfgRequest extends JceStruct {
	public String videoId = "";
	/** 0 reads the setting, 1 writes value. */
	public int opType = 0;
	public int value = 0;
	@Override
	public void readFrom(JceInputStream _jis) {
		videoId = _jis.readString(0, true);
		opType = _jis.read(opType, 1, true);
		value = _jis.read(value, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(videoId, 0);
		_jos.write(opType, 1);
		// value is written even when opType is 0 and nothing is being set.
		_jos.write(value, 2);
	}
}
