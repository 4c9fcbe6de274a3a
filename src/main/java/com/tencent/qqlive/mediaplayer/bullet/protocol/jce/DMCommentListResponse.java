/*
 * Decodes a comment-list reply: only errCode under tag 0 is required, while the counts, intervals,
 * server time and comment list are optional.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DMCommentListResponse extends JceStruct {
	public int errCode = 0;
	public int totalCount = 0;
	public int interval = 0;
	public int liveInterval = 0;
	public long serverTime = 0;
	/** The comment texts. */
	public ArrayList<String> commentList = new ArrayList<String>();
	@Override
	public void readFrom(JceInputStream _jis) {
		errCode = _jis.read(errCode, 0, true);
		totalCount = _jis.read(totalCount, 1, false);
		interval = _jis.read(interval, 2, false);
		liveInterval = _jis.read(liveInterval, 3, false);
		serverTime = _jis.read(serverTime, 4, false);
		// readList takes the empty string as its element prototype; a null result falls back to an
		// empty list, so commentList is not null after readFrom.
		ArrayList<String> list = _jis.readList("", 5, false);
		commentList = list != null ? list : new ArrayList<String>();
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(errCode, 0);
		_jos.write(totalCount, 1);
		_jos.write(interval, 2);
		_jos.write(liveInterval, 3);
		_jos.write(serverTime, 4);
		_jos.write(commentList, 5);
	}
}
