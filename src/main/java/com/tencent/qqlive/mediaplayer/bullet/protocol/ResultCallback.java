/*
 * Receives a finished request's id, status, request and response from ProtocolManager.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

public interface ResultCallback
{
	public void onResult(int reqId, int status, com.qq.taf.jce.JceStruct jceReq, com.qq.taf.jce.JceStruct jceRsp);
}
