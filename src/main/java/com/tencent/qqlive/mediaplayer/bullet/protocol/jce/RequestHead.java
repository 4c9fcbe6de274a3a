/*
 * Head of each request command: requestId and cmdId are required, and the rest (platform and
 * client ids, device description, login tokens, log report) is optional.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RequestHead extends JceStruct {
	public int requestId = 0;
	public int cmdId = 0;
	public String platformId = "";
	public String clientId = "";
	public QUA qua = new QUA();
	/**
	 * Several credentials can travel at once; they are written under tag 5 as a single list.
	 */
	public ArrayList<LoginToken> loginTokens = new ArrayList<LoginToken>();
	public LogReport logReport = new LogReport();
	@Override
	public void readFrom(JceInputStream _jis) {
		requestId = _jis.read(requestId, 0, true);
		cmdId = _jis.read(cmdId, 1, true);
		platformId = _jis.readString(2, false);
		clientId = _jis.readString(3, false);
		qua = _jis.read(qua, 4, false);
		// A null from readList falls back to an empty list, so loginTokens is not null after
		// readFrom.
		ArrayList<LoginToken> tokens = _jis.readList(new LoginToken(), 5, false);
		loginTokens = tokens != null ? tokens : new ArrayList<LoginToken>();
		logReport = _jis.read(logReport, 6, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(requestId, 0);
		_jos.write(cmdId, 1);
		_jos.write(platformId, 2);
		_jos.write(clientId, 3);
		_jos.write(qua, 4);
		_jos.write(loginTokens, 5);
		_jos.write(logReport, 6);
	}
}
