/*
 * Callback through which a ProtocolRequest delivers its status, request, response head and
 * response; ProtocolManager implements it.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseHead;

public interface ResponseListener 
{
    public void onResponse(ProtocolRequest request, int reqId, int status, com.qq.taf.jce.JceStruct jceReq, ResponseHead jceHead, com.qq.taf.jce.JceStruct jceRsp);
}
