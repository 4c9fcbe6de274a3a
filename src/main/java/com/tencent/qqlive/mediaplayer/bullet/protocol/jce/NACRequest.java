/*
 * Has no fields: readFrom and writeTo do nothing, so the struct encodes to an empty body.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NACRequest extends JceStruct {

	@Override
	public void readFrom(JceInputStream _jis) {

	}

	@Override
	public void writeTo(JceOutputStream _jos) {

	}
}
