package com.tencent.qqlive.mediaplayer.bullet.protocol;

public interface ResultCallback
{
	public void onResult(int reqId, int status, com.c.a.a.f jceReq, com.c.a.a.f jceRsp);
}
