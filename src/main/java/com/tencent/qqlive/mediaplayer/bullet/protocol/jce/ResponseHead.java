/*
 * Reply header carried over a JCE stream as four fields tagged 0 to 3: result, sequence, status
 * and message.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead extends JceStruct
{
	public int result = 0;
	public int sequence = 0;
	public int status = 0;
	public String message = "";

	public ResponseHead()
    {
    }

	@Override
	public void readFrom(JceInputStream _jis) {
		   // Every read passes true, so all four tags must be present; for the int reads, the
		   // current field value serves only as the type hint.
		   result = _jis.read(result, 0, true);
           sequence = _jis.read(sequence, 1, true);
		   status = _jis.read(status, 2, true);
		   message = _jis.readString(3, true);	
	}


	@Override
	public void writeTo(JceOutputStream _jos) {
		  _jos.write(result, 0);
          _jos.write(sequence, 1);
          _jos.write(status, 2);
          _jos.write(message, 3);
	}
	
	
}
