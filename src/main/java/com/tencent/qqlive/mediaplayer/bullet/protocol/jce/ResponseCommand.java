/*
 * Envelope of a reply: a required head, whose result ProtocolRequest checks first, and an optional
 * body that it decodes only when that result is 0.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseCommand extends JceStruct {
	public ResponseHead head = new ResponseHead();
	public byte[] body = new byte[0];
	@Override
	public void readFrom(JceInputStream _jis) {
		head = _jis.read(head, 0, true);
		body = _jis.read(body, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(head, 0);
		_jos.write(body, 1);
	}
}
