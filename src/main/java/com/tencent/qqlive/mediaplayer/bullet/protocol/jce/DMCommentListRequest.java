/*
 * Carries a comment-list request as JCE: videoId under tag 0 and timeStamp under tag 1, both
 * required when read back.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMCommentListRequest extends JceStruct {
	public String videoId = "";
	public long timeStamp = 0;
	@Override
	public void readFrom(JceInputStream _jis) {
		videoId = _jis.readString(0, true);
		timeStamp = _jis.read(timeStamp, 1, true);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		// Tags here must match readFrom's, since the peer decodes by tag number.
		_jos.write(videoId, 0);
		_jos.write(timeStamp, 1);
	}
}
