/*
 * Holds one parsed video-info response: play URLs, the format list, the CDN node list, segments,
 * session strings and status codes. Callers fill it through setters and the add methods. They then
 * read the chosen format through selectFormat or getSelectedUrl, and the primary CDN through the
 * getFirstCdn methods, which look only at list index 0. VodInfoHttpCallback also builds bare
 * instances on error paths and puts an error code into selectedIndex.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoInfo
{
	/**
	 * Ordered list of CdnNode; index 0 is the primary node that every getFirstCdn method reads.
	 */
	private ArrayList cdnNodes;
	
	private int errorCode;
	private int httpCode;

	private int segmentIndex;
	
	/**
	 * Starts at 0. VodInfoHttpCallback treats 0 as success and, on errors, stores an error code
	 * here.
	 */
	private int selectedIndex;

	private String format;
	
	private String url;
	
	private int segmentCount;
	
	private ArrayList segments;
	
	private String subtitle;
	
	private ArrayList formats;
	
	private String[] urls;
	
	private String token;
	
	private String sessionId;

	private String cookie;
	
	private String authToken;
	
	private String path;

	private String title;
	
	private String name;
	
	private long timestamp;

	private String playlist;
	
	private String encryptKey;

	private int duration;

	private int offset;
	
	private int status;
	
	private String fileId;
	
	private int priority;
	
	private int width;
	
	private double ratio;

	private String userAgent;
	
	private String referer;
	
	private String codec;

	private PlayerConfig playStatus;

	public ArrayList getCdnNodes()
	{
		return cdnNodes;
	}

	public void setRatio(double ratio)
	{
		this.ratio = ratio;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * The add methods rely on the constructor having created the lists; none of them checks for
	 * null or duplicates.
	 */
	public void addFormat(VideoFormat format)
	{
		formats.add(format);
	}
	
	public void addCdnNode(CdnNode node)
	{
		cdnNodes.add(node);
	}
	
	public void addSegment(SegmentTime time)
	{
		segments.add(time);
	}

	public void setPlayStatus(PlayerConfig playStatus)
	{
		this.playStatus = playStatus;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setUrls(String[] urls) 
	{
		this.urls = urls;
	}
	public String getUrl()
	{
		// Returns "" for both a null and an empty URL, so callers never see null here.
		return TextUtils.isEmpty(url)?"":url;
	}


	public void setStatus(int status)
	{
		this.status = status;
	}


	public void setUrl(String url)
	{
		this.url = url;
	}


	public int getStatus()
	{
		return status;
	}


	// Falls back to "mp4" and format id 2 when no format matches.
	public int selectFormat(String fmt)
	{
		// Resets the chosen format name to "mp4" on every call, so a failed lookup also clears any
		// earlier match.
		format = "mp4";
		// The argument is compared with each format's url field in list order, and the first match
		// wins. With a format whose url is "hd" and id 10, selectFormat("hd") stores "hd" and
		// returns 10, while selectFormat("x") returns 2.
		if(formats != null && fmt != null){
			int count = formats.size();
			for(int i=0;i<count;++i){
				VideoFormat format = (VideoFormat)formats.get(i);
				if(fmt.equals(format.getUrl())){
					// The loop variable named format hides the String field, so this. is needed to
					// reach the field.
					this.format = fmt;
					return format.getFormatId();
				}
			}
		}
		
		return 2;
	}

	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
	
	public int getSelectedIndex()
	{
		return this.selectedIndex;
	}
	
	public void setSegmentIndex(int index)
	{
		segmentIndex = index;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public ArrayList getFormats()
	{
		return formats;
	}
	
	/**
	 * Creates the three lists and sets the session, cookie, auth, encrypt-key and subtitle strings
	 * to "". Fields not set here, such as url, token and name, start as null.
	 */
	public VideoInfo()
	{
		this.cdnNodes = new ArrayList();
		selectedIndex = 0;
		
		this.formats = new ArrayList();
		this.sessionId = "";
		this.cookie = "";
		this.authToken = "";
		this.encryptKey = "";
		this.segments = new ArrayList();
		this.subtitle = "";
	}
	
	public void setSegmentCount(int count)
	{
		segmentCount = count;
	}
	
	public void setSessionId(String id)
	{
		sessionId = id;
	}

	public String getSelectedUrl()
	{
		String url = null;
		// An empty format list is treated as an invalid response and fails fast rather than
		// returning null.
		if(formats == null || formats.size() == 0)
			throw new IllegalArgumentException("formatList is null, vinfo is not valiad!!");
		Iterator iter = formats.iterator();
		while(iter.hasNext())
		{
			VideoFormat fmt = (VideoFormat) iter.next();
			// Only a flag of exactly 1 counts as selected; the first such format wins.
			if(fmt.selectedFlag == 1){
				url = fmt.url;
				return url;
			}
		}
		Log.e("VideoInfo", "no selected  format:");
		// Reached when no format has flag 1, so the result is null.
		return url;
	}
	public void setHttpCode(int code)
	{
		httpCode = code;
	}
	
	public void setCookie(String cookie)
	{
		this.cookie = cookie;
	}
	
	public void setErrorCode(int code)
	{
		errorCode = code;
	}
	
	public void setAuthToken(String token)
	{
		this.authToken = token;
	}
	
	public String[] getUrls()
	{
		return urls;
	}
	public String getSessionId()
	{
		return sessionId;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setEncryptKey(String key)
	{
		this.encryptKey = key;
	}
	
	public String getCookie()
	{
		return cookie;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getAuthToken()
	{
		return authToken;
	}
	
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public int getSegmentIndex()
	{
		return this.segmentIndex;
	}
	
	
	public void setPlaylist(String playlist)
	{
		this.playlist = playlist;
		
	}
	
	public int getHttpCode()
	{
		return this.httpCode;
	}
	
	public void setCodec( String codec)
	{
		this.codec = codec;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setFileId(String id)
	{
		this.fileId = id;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	public void setUserAgent(String agent)
	{
		this.userAgent = agent;
	}

	public String getName()
	{
		return this.name;
	}
	
	public void setReferer(String ref)
	{
		this.referer = ref;
	}

	public String getPlaylist() {
		return this.playlist;
	}

	public void setToken(String token) {
		this.token = token;		
	}

	public double getRatio()
	{
		return this.ratio;
	}

	public String getCodec() {
		return this.codec;
	}

	public String getFileId()
	{
		return fileId;
	}

	public String getFirstCdnIp()
	{
		// Returns null when there are no nodes; getFirstCdnId below returns 0 in the same case.
		return cdnNodes.size() > 0 ? ((CdnNode)getCdnNodes().get(0)).getIp() : null;
	}

	public int getFirstCdnId()
	{
		return cdnNodes.size() > 0 ? ((CdnNode)getCdnNodes().get(0)).getId() : 0;
	}

	public boolean isFinished()
	{
		// Only a status of exactly 3 counts as finished; no other code here sets or interprets the
		// status values.
		return status == 3;
	}

	public String getFirstCdnFullUrl()
	{
		if(cdnNodes.size() > 0) {
			CdnNode cdn = (CdnNode)cdnNodes.get(0);
			String ip = cdn.getIp();
			if(cdn.getAuth() != null) {
				// Joins the IP and the session key with no separator, so an IP "a" and a key "b"
				// give "ab".
				return ip + cdn.getAuth().getSessionKey();
			}
			return ip;
		}
		
		return null;
	}



	public String getToken()
	{
		return token;
	}

	public PlayerConfig getPlayStatus()
	{
		return playStatus;
	}
}
