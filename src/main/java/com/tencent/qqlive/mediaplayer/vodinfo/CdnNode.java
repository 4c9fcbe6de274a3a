/*
 * Describes one CDN endpoint: IP, TTL, id, host, path, port, weight and an optional CdnAuth.
 * VideoInfo keeps these nodes in a list but reads only the first one, taking its IP, its id and
 * its auth session key.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public class CdnNode
{
	private String ip;
	private int ttl;
	private int id;
	private String host;
	private String path;
	private int port;
	private int weight;
	/**
	 * May stay null; VideoInfo.getFirstCdnFullUrl then returns the bare IP.
	 */
	private CdnAuth auth;
	
	public String getHost()
	{
		return host;
	}
	
	public void setWeight(int weight)
	{
		this.weight = weight;
	}
	
	public void setAuth(CdnAuth auth)
	{
		this.auth = auth;
	}
	
	public void setHost(String host)
	{
		this.host = host;
	}
	
	public String getPath()
	{
		return path;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public int getTtl() {
		return ttl;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public CdnAuth getAuth()
	{
		return auth;
	}

}
