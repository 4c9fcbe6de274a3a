package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseHead;

public interface ResponseListener 
{
    public void onResponse(ProtocolRequest request, int reqId, int status, com.c.a.a.f jceReq, ResponseHead jceHead, com.c.a.a.f jceRsp);
}
