/*
 * Holds the parameters of one video ad request and mirrors some of them into reporting state as
 * they are set. The constructor fixes vid and ad type, normalizes cid and applies defaults. It
 * then makes a fresh session key and a StatReport tagged with that key. After that, the player
 * type and extra parameters are copied into the StatReport by their setters, while the login
 * cookie, uin and reported vid are pushed into the shared AdConfig3 instance. Most other setters
 * only store values for the getters and toString to read back.
 */
package com.tencent.ad.page;

import android.text.TextUtils;

import java.util.Map;

import com.tencent.ad.PlatformConfig;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.stat.AdConfig3;
import com.tencent.ad.stat.AdRequestParams;
import com.tencent.ad.stat.StatReport;

/**
 * 视频广告请求参数
 *
 */
public class AdRequest {

	private String vid;
	private String cid;
	private int adType;
	private String requestId; // 广告请求id

	// 转码参数
	private static String defaultFormat = "hd";
	private String format; // 清晰度
	private String dtype;
	private int viewIndex;
	private StatReport stats;// 广告上报数据项
	private String uin;
	private String loginCookie;
	private int pu;
	private int live;
	private int playMode;
	private boolean fullScreen = false; // 是否全屏观看视频
	private boolean autoPlay;
	private boolean autoReport = false;// 是否自动上报，默认为不上报
	private String sourceUrl;
	private String pageFrom; // 特殊来源的标识
	private AdRequestParams callback;
	private String sessionKey;
	private Map extraMap;
	private String extraParam;
	private int zIndex;

	/**
	 * 构造video广告请求实体类，请求参数会打点到统计模块中
	 *
	 * @param vid
	 *            视频的参数vid
	 * @param cid
	 *            视频的参数cid
	 * @param adType
	 *            广告的类型
	 */
	public AdRequest(String vid, String cid, int adType) {
		this.vid = vid;
		this.adType = adType;
		// The cid goes through setCid so that a null cid becomes an empty string.
		setCid(cid);
		initDefaults();
		// The stats object gets this generated key; a later setSessionKey changes only the field,
		// not the key already in stats.
		this.sessionKey = StringUtils.generateSessionKey();
		stats = new StatReport();
		stats.setVideoId(sessionKey);
	}

	private void applyLoginCookie(String loginCookie) {
		String skey = "";
		if (loginCookie != null) {
			String[] cookies = loginCookie.split(";");
			for (String coookie : cookies) {
				String[] values = coookie.split("=");
				if (values.length == 2) {
					if (values[0] != null && values[0].endsWith("skey")) {
						skey = values[1];
					}
				}
			}
		}
		AdConfig3.getInstance().setAdSessionId(skey);
	}

	/**
	 * defaultFormat is static, so once any request is built on the TV channel it stays "shd" for
	 * every later request in the process, including the mp4 fallback in setFormat.
	 */
	private void initDefaults() {
		if (ChannelManager.getCategory() == ChannelType.TV) {
			defaultFormat = "shd";
		}
		format = defaultFormat;
		dtype = "1";
		pu = -1;
		live = 0;
		playMode = 1;
		// sourceUrl starts as the platform product id until setSourceUrl is given a non-empty
		// value.
		sourceUrl = PlatformConfig.productId;
		pageFrom = "";
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * 设置播放器类型
	 *
	 * @param pu
	 */
	public void setPu(int pu) {
		this.pu = pu;
		stats.setPlayerType(pu);
	}

	public void setCallback(AdRequestParams callback) {
		this.callback = callback;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setExtraMap(Map extraParams) {
		this.extraMap = extraParams;
		stats.setExtParams(extraParams);
	}

	/**
	 * 设置是否以全屏方式观看视频广告
	 *
	 * @param fullScreen
	 */
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public String getVid() {
		return vid;
	}

	public void setLive(int live) {
		this.live = live;
	}

	/**
	 * 设置视频广告的cid
	 *
	 * @param cid
	 */
	public void setCid(String cid) {
		if (cid == null) {
			this.cid = "";
		} else {
			this.cid = cid;
		}
	}

	/**
	 * 设置是否自动上报，默认为不上报
	 *
	 * @param autoReport
	 */
	public void setAutoReport(boolean autoReport) {
		this.autoReport = autoReport;
	}

	public String getCid() {
		return cid;
	}

	public void setPlayMode(int mode) {
		this.playMode = mode;
	}
	public void setFormat(String format) {
		// Null or empty input is ignored and the current format is kept. For example,
		// setFormat("MP4") stores "shd" after a TV-channel request was built, and "hd" otherwise.
		if (!TextUtils.isEmpty(format)) {
			// "mp4" falls back to the default format.
			if (format.equalsIgnoreCase("mp4")) {
				format = defaultFormat;
			}
			this.format = format;
		}
	}

	/**
	 * 是否自动播放
	 *
	 * @param autoPlay
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public String getFormat() {
		return format;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void reportVid(String vid) {
		// This leaves the vid field unchanged; it only sets the player id in AdConfig3.
		AdConfig3.getInstance().setAdPlayerId(vid);
	}

	public String getDtype() {
		return dtype;
	}

	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}

	/**
	 * 设置登录cookie
	 *
	 * @param loginCookie
	 *            登录cookie
	 */
	public void setLoginCookie(String loginCookie) {
		this.loginCookie = loginCookie;
		// The raw cookie and then its extracted skey both go into the shared AdConfig3 instance.
		AdConfig3.getInstance().setAdTitle(loginCookie);
		applyLoginCookie(loginCookie);
	}

	public int getAdType() {
		return adType;
	}

	public void setZIndex(int zIndex) {
		Logger.logVerbose("setZCIndex: " + zIndex);
		this.zIndex = zIndex;
	}

	public void setUin(String uin) {
		this.uin = uin;
		// A null uin is stored in the field but not forwarded, so AdConfig3 keeps whatever value
		// an earlier call gave it.
		if (uin != null) {
			AdConfig3.getInstance().setAdExtra(uin);
		}
	}

	public int getPu() {
		return pu;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getLive() {
		return live;
	}

	public void setExtraParam(String param) {
		this.extraParam = param;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setSourceUrl(String url) {
		// Empty or null URLs are ignored, so the product-id default survives.
		if (!TextUtils.isEmpty(url)) {
			this.sourceUrl = url;
		}
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * 设置特殊来源
	 *
	 * @param from
	 */
	public void setPageFrom(String from) {
		this.pageFrom = from;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public boolean isAutoReport() {
		return autoReport;
	}

	public String getPageFrom() {
		return pageFrom;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public AdRequestParams getCallback() {
		return callback;
	}

	public StatReport getStats() {
		return stats;
	}

	public Map getExtraMap() {
		return extraMap;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AdRequest[");
		sb.append("vid=").append(vid);
		sb.append(",cid=").append(cid);
		sb.append(",fmt=").append(format);
		sb.append(",dtype=").append(dtype);
		sb.append(",adType=").append(adType);
		sb.append(",uin=").append(uin);
		sb.append(",loginCookie=").append(loginCookie);
		sb.append(",pu=").append(pu);
		sb.append(",live=").append(live);
		sb.append(",playMode=").append(playMode);
		sb.append("]");
		return sb.toString();
	}
}
