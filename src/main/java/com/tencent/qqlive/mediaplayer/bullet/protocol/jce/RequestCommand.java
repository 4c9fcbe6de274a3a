/*
 * Envelope for one call: a required head and a required byte body holding the encoded request,
 * which ProtocolRequest gets from ProtocolUtils.buildRequestCommand before posting it.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCommand extends JceStruct {
	public RequestHead head = new RequestHead();
	public byte[] body = new byte[0];
	@Override
	public void readFrom(JceInputStream _jis) {
		head = _jis.read(head, 0, true);
		body = _jis.read(body, 1, true);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(head, 0);
		_jos.write(body, 1);
	}
}
