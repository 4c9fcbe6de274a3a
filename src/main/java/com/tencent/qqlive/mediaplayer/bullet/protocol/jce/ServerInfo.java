/*
 * JCE struct for a server address and port. Tag 0, the address, is required on read, while tag 1,
 * the port, is optional and falls back to its current value.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerInfo extends JceStruct {
	public String address = "";
	public int port = 0;

	@Override
	public void readFrom(JceInputStream _jis) {
		address = _jis.readString(0, true);
		port = _jis.read(port, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(address, 0);
		_jos.write(port, 1);
	}

}
