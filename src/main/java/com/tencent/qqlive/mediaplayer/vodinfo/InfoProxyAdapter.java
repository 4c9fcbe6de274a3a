/*
 * Exposes a VideoInfo through the ProxyStreamInfo interface so proxy code can read its CDN id and
 * play URL. Only getCDNID and getPlayURL read the wrapped object; every other method returns 0
 * without touching it.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

import com.tencent.httpproxy.session.ProxyStreamInfo;

public class InfoProxyAdapter implements ProxyStreamInfo
{

	private VideoInfo info;
	
	public InfoProxyAdapter(VideoInfo info)
	{
		super();
		this.info = info;
	}

	@Override
	public String getCDNID()
	{
		// Gives "0" when the info has no CDN nodes, because getFirstCdnId returns 0 in that case.
		return String.valueOf(info.getFirstCdnId());
	}

	@Override
	public int getvinfo()
	{
		return 0;
	}

	@Override
	public int syncTime()
	{
		return 0;
	}

	@Override
	public int getkey()
	{
		return 0;
	}

	@Override
	public int getTS(int idx)
	{
		return 0;
	}

	public int getErrorCode(int idx)
	{
		return 0;
	}

	public int getConnectTime(int idx)
	{
		return 0;
	}

	public int getDataRecvTime(int idx)
	{
		return 0;
	}

	@Override
	public int getM3U8()
	{
		return 0;
	}
	
	public int getDNSTime(int idx) {
		return 0;
	}

	public String getPlayURL()
	{
		// Never null, since VideoInfo.getUrl turns an unset or empty URL into "".
		return info.getUrl();
	}
}
