/*
 * Names one comment on one video to like, both fields required; commentId is tag 0 and videoId tag
 * 1, the reverse of the other requests, where videoId is tag 0.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMLikeRequest extends JceStruct {
	public long commentId = 0;
	public String videoId = "";
	@Override
	public void readFrom(JceInputStream _jis) {
		commentId = _jis.read(commentId, 0, true);
		videoId = _jis.readString(1, true);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(commentId, 0);
		_jos.write(videoId, 1);
	}
}
