/*
 * Posts a comment: videoId and content are required tags 0 and 1, while playTime under tag 2 is
 * optional, so a payload without it still decodes.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMPostCommentRequest extends JceStruct {
	public String videoId = "";
	public String content = "";
	public long playTime = 0;
	@Override
	public void readFrom(JceInputStream _jis) {
		videoId = _jis.readString(0, true);
		content = _jis.readString(1, true);
		playTime = _jis.read(playTime, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream _jos) {
		_jos.write(videoId, 0);
		_jos.write(content, 1);
		_jos.write(playTime, 2);
	}
}
