/*
 * Holds the authorization values for one CDN node: signature, expiry time, session key and nonce.
 * CdnNode carries it, and VideoInfo appends its session key to the first node's IP.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public class CdnAuth
{
	private String signature;
	private int expireTime;
	private String sessionKey;
	private String nonce;

	public void setSignature(String sig)
	{
		this.signature = sig;
	}
	
	public void setExpireTime(int exp)
	{
		this.expireTime = exp;
	}
	
	public String getSignature()
	{
		return this.signature;
	}
	
	public String getSessionKey()
	{
		return sessionKey;
	}
	
	public void setSessionKey(String key)
	{
		this.sessionKey = key;
	}

	public void setNonce(String nonce)
	{
		this.nonce = nonce;
	}
}
