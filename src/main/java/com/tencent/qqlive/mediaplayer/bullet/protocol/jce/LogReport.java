/*
 * Reporting context carried in the request head: nine fields, all optional on read, so a payload
 * carrying any subset of them decodes.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LogReport extends JceStruct {
	public String channelId = "";
	public String moduleId = "";
	public String sessionId = "";
	public String pageId = "";
	public String refPageId = "";
	public String entryId = "";
	public String refEntryId = "";
	public int documentType = 0;
	public String extraInfo = "";
	/**
	 * Every read passes false for required, unlike the head and command structs, whose ids are
	 * mandatory.
	 */
	@Override
	public void readFrom(JceInputStream _jis) {
		channelId = _jis.readString(0, false);
		moduleId = _jis.readString(1, false);
		sessionId = _jis.readString(2, false);
		pageId = _jis.readString(3, false);
		refPageId = _jis.readString(4, false);
		entryId = _jis.readString(5, false);
		refEntryId = _jis.readString(6, false);
		documentType = _jis.read(documentType, 7, false);
		extraInfo = _jis.readString(8, false);
	}

	/**
	 * Writes all nine tags in order 0 to 8, empty strings included, so a round trip through
	 * readFrom finds every field present.
	 */
	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(channelId, 0);
		_jos.write(moduleId, 1);
		_jos.write(sessionId, 2);
		_jos.write(pageId, 3);
		_jos.write(refPageId, 4);
		_jos.write(entryId, 5);
		_jos.write(refEntryId, 6);
		_jos.write(documentType, 7);
		_jos.write(extraInfo, 8);
	}
}
