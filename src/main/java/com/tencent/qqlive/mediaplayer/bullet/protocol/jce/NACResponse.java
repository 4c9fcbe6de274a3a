/*
 * Reply listing servers: errCode under tag 0 is required, and the list under tag 1 is optional and
 * decoded with a fresh ServerInfo as its element prototype.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NACResponse extends JceStruct {
	public int errCode = 0;
	public ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
	@Override
	public void readFrom(JceInputStream _jis) {
		errCode = _jis.read(errCode, 0, true);
		serverList = _jis.readList(new ServerInfo(), 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(errCode, 0);
		_jos.write(serverList, 1);
	}
}
