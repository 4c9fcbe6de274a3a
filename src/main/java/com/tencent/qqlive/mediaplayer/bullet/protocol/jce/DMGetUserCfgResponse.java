/*
 * Reply to a user-setting request: a required errCode under tag 0 and an optional value under tag
 * 1, which keeps its current value when the peer omits it.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMGetUserCfgResponse extends JceStruct {
	public int errCode = 0;
	public int value = 0;
	@Override
	public void readFrom(JceInputStream _jis) {
		errCode = _jis.read(errCode, 0, true);
		value = _jis.read(value, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(errCode, 0);
		_jos.write(value, 1);
	}
}
