/*
 * Holds the ad SDK's runtime settings as a lazily created singleton. Static initialisation builds
 * default service URLs from a domain suffix, getInstance attaches a SharedPreferences file, and
 * loadPrefs copies the stored strings into typed fields that the getters expose. saveConfig takes
 * a downloaded XML document, writes each value under a preference key, stamps updateTime and
 * reloads the fields, so the preferences hold the settings and the fields are their parsed copy.
 * startFetch decides whether the stored copy is stale and hands the work to a ConfigUpdateTask on
 * a new thread, which reads several package-private fields directly.
 */
package com.tencent.ad.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.cache.XmlUtils;

import org.w3c.dom.Document;

public class AdConfig2 {
   
	/**
	 * Default suffix from which every base URL below is built; the static block may replace it and
	 * the three derived domains before the base URLs are computed.
	 */
	private static String domainSuffix = ".adservice.example";
	private static String lDomain = ".l"+domainSuffix;
	private static String videoDomain = ".video"+domainSuffix;
	private static String tDomain = "http://t"+lDomain;

	// TV channels may serve from their own domain
	static {
		// Java runs static initialisers in textual order, so this block runs after the domain
		// fields above and before the base URL constants below, which is why those constants pick
		// up the override; moving it below them would leave them on the default suffix.
		String domain = ChannelManager.domain;
		if (ChannelManager.getCategory() == ChannelType.TV && !TextUtils.isEmpty(domain)) {
			if (!domain.startsWith(".")) {
				domain = "." + domain;
			}
			domainSuffix = ".play" + domain;
			lDomain = ".l" + domain;
			videoDomain = ".play" + domain;
			tDomain = "http://t-l" + domainSuffix;
		}
	}

	/**
	 * Base URLs are final and computed once during class initialisation, so later changes to the
	 * domain fields do not reach them or the endpoints built from them.
	 */
	private static final String livesBaseUrl = "http://lives" + lDomain;
	private static final String livepBaseUrl = "http://livep" + lDomain;
	private static final String dp3BaseUrl = "http://dp3" + domainSuffix;
	private static final String vvBaseUrl = "http://vv" + videoDomain;
	private static final String aidBaseUrl = "http://aid"+ videoDomain;
	
    private static AdConfig2 instance = null;
    
    /**
     * These endpoints serve both as field initialisers and as the fallback values loadPrefs passes
     * to getString when a key is absent.
     */
    private static final String exceptionEndpoint = dp3BaseUrl + "/exception/";
    private static final String logEndpoint = dp3BaseUrl + "/qqvideo/?";
    private static final String configEndpoint = dp3BaseUrl + "/dynamic/?get_type=videosdk&platform=android";
    private static final String feedbackEndpoint = dp3BaseUrl + "/confstat/?setconf=videosdk";
    private static final String updateEndpoint = dp3BaseUrl + "/dynamic/?";
    private static final String mmaConfigEndpoint = dp3BaseUrl + "/dynamic/?get_type=videosdk&platform=android_static_mma";
    private static final String oidEndpoint = livesBaseUrl + "/livemsg?";
    private static final String freqEndpoint = livepBaseUrl + "/livemsg?o=169";
    private static final String secClickEndpoint = tDomain + "/?t=s";
    private static final String mediaHlsEndpoint = vvBaseUrl +"/getvmind?";
    private static final String adIdEndpoint = aidBaseUrl + "/fcgi-bin/aid?";
    
    /**
     * Preferences file opened by getInstance; every method that reads or writes settings goes
     * through it, so it must be set before loadPrefs runs.
     */
    private SharedPreferences prefs;
 
    private boolean adEnabled = true;
    private boolean clickEnabled = true;
    /**
     * Starts false, but loadPrefs sets it to true unless the stored "cache" string is exactly
     * "false"; with nothing stored, the default "false" keeps it off.
     */
    private boolean cacheEnabled = false;
    private boolean skipEnabled = true;
    private int showTime = 1;
    private int reportRate = 100;
    private int frequency = 0;
    private boolean lviewAdaptorEnabled = true; 
    private String adId = adIdEndpoint;
    private String oid = oidEndpoint;
    private String mediaHls = mediaHlsEndpoint;
    private String logUrl = logEndpoint;
    private String configUrl = configEndpoint;
    private String exceptionUrl = exceptionEndpoint;
    private String freqUrl = freqEndpoint;
    private String templateUrl = "http://static.adassets.example/";
    /**
     * Package-private, like useMma, the video cache fields and updateUrl, so ConfigUpdateTask can
     * read them without getters.
     */
    String mmaConfig = mmaConfigEndpoint;
    boolean useMma = true;
    
    private boolean useDownloaderSdk = false;
    private boolean allNetworkAd = false; 
    boolean videoCacheEnabled = true;
    /**
     * Passed with maxVideoCacheCount to VideoCache.trimVideoCache after a fetch; its unit is
     * whatever that method expects.
     */
    int videoCacheExpiredTime = 21;
    int maxVideoCacheCount = 30;

    /**
     * Wall-clock milliseconds of the last successful saveConfig, 0 when nothing was ever saved,
     * compared against expiredTime in startFetch.
     */
    private long updateTime; 
    private long adPlayTime;
    private String feedbackUrl = feedbackEndpoint;
    String updateUrl = updateEndpoint;
    private int duration = 180;
    private boolean fullScreen = false;
    private String secClickUrl = secClickEndpoint;
    private boolean testUser = false;
    /**
     * Staleness window in seconds, 7200 by default (two hours); startFetch multiplies it by 1000
     * to compare it with milliseconds.
     */
    private int expiredTime = 60*60*2;
    private String version = "";
    private String adConfig = "";
    
    
    private float pertimeout = 1;    
    private int totalTimeout = 3;
    private int magicNum = 12345;     
    private int platform = 10303;
    private String clientVer = "1.0";
    private String encryptVer = "1.0";
    
    
	private int pertimeoutSeconds = 7;
	private int videoTimeout = 600;
	private int adTimeout = 600;
	private int showTimeout = 180;
	private int reportTimeout = 30;
	private int cacheDays = 21;
	private String defaultDefinition = "shd";
	
    private AdConfig2() {
    }
    
    /**
     * Rebuilds every field from the preferences, falling back to a built-in default when a key is
     * missing; called once at creation and again after each successful saveConfig. Numbers and
     * flags are stored as strings because saveConfig writes the raw XML text.
     */
    private void loadPrefs() {
        // restore preferences
        String ad = prefs.getString("ad", "true");
        String click = prefs.getString("click", "true");
        String cache = prefs.getString("cache", "false");
        String skip = prefs.getString("skip", "true");  
        
        String showtime = prefs.getString("showtime","1");
        String report = prefs.getString("report","100");
        String freq = prefs.getString("frequency","0");
        // This key has no default, so when nothing is stored the isNotEmpty check below skips
        // parsing and duration keeps its current value, 180 on first load.
        String dur = prefs.getString("duration",null);
        
        String expiredTime = prefs.getString("expiredtime", "7200");
        
        String totalTimeout = prefs.getString("totaltimeout", "3");
        String pertimeout = prefs.getString("pertimeout", "1.0");
        
        String videoExpiredTime = prefs.getString("videoCacheExpiredTime", "21");
        String videoMax = prefs.getString("maxVideoCacheCount", "30");

        
        adId = prefs.getString("adid", adIdEndpoint);
        oid = prefs.getString("oid", oidEndpoint);       
        mediaHls = prefs.getString("mediahls", mediaHlsEndpoint);
        logUrl = prefs.getString("log", logEndpoint);
        configUrl = prefs.getString("config", configEndpoint);
        freqUrl = prefs.getString("freqUrl", freqEndpoint);
        mmaConfig = prefs.getString("mmaconfig", mmaConfigEndpoint);
        exceptionUrl = prefs.getString("exceptionurl", exceptionEndpoint);
        
        clientVer = prefs.getString("clientVer", "1.0");
        encryptVer = prefs.getString("encryptVer", "1.0");
        String plat = prefs.getString("platform", "10303");
        String mnum = prefs.getString("magicNum", "12345");                  
        
        updateTime = prefs.getLong("updateTime", 0);  
        adPlayTime = prefs.getLong("adplayTime", 0);

        lviewAdaptorEnabled = "true".equalsIgnoreCase(prefs.getString("enableLviewAdaptor", "true"));
        
        useMma = "true".equalsIgnoreCase(prefs.getString("usemma", "true"));
        useDownloaderSdk = "true".equals(prefs.getString("usedownloaderSDK", "false"));
        allNetworkAd = "true".equals(prefs.getString("allNetworkAd", "false"));
        videoCacheEnabled = "true".equalsIgnoreCase(prefs.getString("enableVideoCache", "true"));
        
        // These four flags are reset to true and turned off only by the exact lowercase string
        // "false": a stored "FALSE" or "0" leaves them on, unlike the flags above, which need a
        // "true" match to turn on.
        adEnabled =  true;
        
        clickEnabled = true;
        
        cacheEnabled = true;    
        
        skipEnabled = true;
           

        if (ad.equals("false")) {
        	adEnabled = false;
        }

        if (click.equals("false")) {
        	clickEnabled = false;
        }

        if (cache.equals("false")) {
        	cacheEnabled = false;    
        }

        if (skip.equals("false")) {
        	skipEnabled = false;
        }
        
        // All integer parses share one try, so the first malformed value is logged and ends the
        // block, and that field and every one after it keep their previous values; for example a
        // stored report of "abc" leaves reportRate, frequency, duration, expiredTime,
        // totalTimeout, platform, magicNum and both video cache values unchanged.
        try {
        if(StringUtils.isNotEmpty(showtime)) {
        	showTime = Integer.parseInt(showtime);
        }
        
        if (StringUtils.isNotEmpty(report)) {
        	reportRate = Integer.parseInt(report);
        }
        
        if (StringUtils.isNotEmpty(freq)) {
        	frequency = Integer.parseInt(freq);
        }    
        
        if(StringUtils.isNotEmpty(dur)) {
        	duration = Integer.parseInt(dur);
        
        }
        
        if(StringUtils.isNotEmpty(expiredTime)) {
        	this.expiredTime = Integer.parseInt(expiredTime);
        
        }
        
        if(StringUtils.isNotEmpty(totalTimeout)) {
        	this.totalTimeout = Integer.parseInt(totalTimeout);
        
        }
        
        if(StringUtils.isNotEmpty(plat)) {
        	platform = Integer.parseInt(plat);
        }
        
        if(StringUtils.isNotEmpty(mnum)) {
        	magicNum = Integer.parseInt(mnum);
        }
        if(StringUtils.isNotEmpty(videoExpiredTime)) {
        	this.videoCacheExpiredTime = Integer.parseInt(videoExpiredTime);
        }
        if(StringUtils.isNotEmpty(videoMax)) {
        	this.maxVideoCacheCount = Integer.parseInt(videoMax);
        }
        } catch (NumberFormatException e) {
        	Logger.logDebugWithTag("AdConfig", "loadPrefs throws NumberFormatException: " + e.getMessage());
        }

        // Parsed on its own so bad input falls back to 1.0 without touching the integer block.
        try {
        	this.pertimeout = Float.parseFloat(pertimeout);
    	} catch (NumberFormatException e) {
    		this.pertimeout = Float.parseFloat("1.0");
    	}
        
        // Key spelled "fullsreen", as saveConfig writes it; any stored value other than exactly
        // "false" turns full screen on, and testuser follows the same rule.
        String full = prefs.getString("fullsreen", "false");
        if (full.equals("false")) {
        	this.fullScreen = false;
        }
        else {
        	this.fullScreen = true;
        }
        String testuser = prefs.getString("testuser", "false");
        if (testuser.equals("false")) {
        	this.testUser = false;
        }
        else {
        	this.testUser = true;
        } 
        // Read after the try blocks, so these URLs reload even when a number above failed to
        // parse.
        feedbackUrl = prefs.getString("feedback", feedbackEndpoint);
        updateUrl = prefs.getString("updateurl", updateEndpoint);
        secClickUrl = prefs.getString("secclick", secClickEndpoint);
        
        version = prefs.getString("version", "");
        templateUrl = prefs.getString("template", "http://static.adassets.example/");
    }   

    /**
     * Creates the instance on first call and loads the stored settings before returning it;
     * synchronized so concurrent first calls share one instance. StringUtils.context is
     * dereferenced here and must already hold a Context.
     */
    public static synchronized AdConfig2 getInstance() {
        if (instance == null) {
            instance = new AdConfig2();
            instance.prefs = StringUtils.context.getSharedPreferences(
                    "ads.service.AdConfiguration", Context.MODE_PRIVATE);
            instance.loadPrefs();
        }
        
        return instance;       
    }
    
    /**
     * Reads one node's text through XmlUtils; three paths count as required, and a null for any of
     * them throws NullPointerException, which saveConfig catches to abandon the whole update.
     * Other paths may return null.
     */
    private String getXmlValue(Document doc, String xpath) {
    	String result = XmlUtils.getValue(doc, xpath);
    	if (("/root/config/expiredtime".equals(xpath)
				|| "/root/controller/ad".equals(xpath) || "/root/server/config"
				.equals(xpath)) && result == null) {
			throw new NullPointerException(xpath + " is null");

		}
    	return result;
    }
    
    /**
     * Writes one string and commits synchronously, so the caller waits until the write finishes.
     */
    private void putPref(String key, String value) {
    	SharedPreferences.Editor editor = this.prefs.edit();
    	editor.putString(key, value);
    	editor.commit();
    }
    
    public String getMmaConfig() {
		return this.mmaConfig;
	}
    
    public boolean isUseMma() {
		return this.useMma;
	}
    
    public boolean isUseDownloaderSdk() {
		return useDownloaderSdk;
	}

	public boolean isAllNetworkAd() {
		// On TV channels the field is set to true on each call; a later loadPrefs overwrites the
		// field with the stored value, but this getter still reports true.
		if (ChannelManager.getCategory() == ChannelType.TV) {
			allNetworkAd = true;
		}
		return allNetworkAd;
	}

	public String getExceptionUrl() {
		return this.exceptionUrl;
	}
    
    public boolean isVideoCacheEnabled() {
		return videoCacheEnabled;
	}
    
	/**
	 * Non-forced, so the network request happens only once the stored config has expired.
	 */
	public void refresh() {
		this.fetchConfig(false);
	}
	
	public void setVersion(String version) {
		this.version = version;
		putPref("version", version);
	}
    
	/**
	 * Copies each XML node into one editor and commits only if every read succeeded; on any
	 * exception nothing is committed, error 402 is reported with the stored ad info, and the
	 * fields keep their values. A null node value goes to putString, which on Android removes the
	 * key, so loadPrefs then falls back to the built-in default for it.
	 */
	public void saveConfig(Document doc) {
		SharedPreferences.Editor editor = this.prefs.edit();
		try {
			editor.putString("expiredtime",
					getXmlValue(doc, "/root/config/expiredtime"));

			String url = getXmlValue(doc, "/root/config/updateurl");
			// An invalid or missing update URL is skipped, so the previously stored one stays in
			// use instead of being removed.
			if (URLUtil.isValidUrl(url)) {
				editor.putString("updateurl", url);
			}
			editor.putString("feedback",
					getXmlValue(doc, "/root/config/feedback"));
			editor.putString("mmaconfig",
					getXmlValue(doc, "/root/config/mmaconfig"));

			editor.putString("platform", getXmlValue(doc, "/root/ckey/platform"));
			editor.putString("clientVer",
					getXmlValue(doc, "/root/ckey/clientVer"));
			editor.putString("encryptVer",
					getXmlValue(doc, "/root/ckey/encryptVer"));
			editor.putString("magicNum", getXmlValue(doc, "/root/ckey/magicNum"));

			editor.putString("ad", getXmlValue(doc, "/root/controller/ad"));
			editor.putString("click", getXmlValue(doc, "/root/controller/click"));
			editor.putString("skip", getXmlValue(doc, "/root/controller/skip"));
			editor.putString("cache", getXmlValue(doc, "/root/controller/cache"));
			editor.putString("report", getXmlValue(doc, "/root/controller/report"));
			editor.putString("showtime",
					getXmlValue(doc, "/root/controller/showtime"));
			editor.putString("frequency",
					getXmlValue(doc, "/root/controller/frequency"));
			editor.putString("enableLviewAdaptor",
					getXmlValue(doc, "/root/controller/enableLviewAdaptor"));
			editor.putString("fullsreen",
					getXmlValue(doc, "/root/controller/fullsreen"));
			editor.putString("testuser",
					getXmlValue(doc, "/root/controller/testuser"));
			editor.putString("pertimeout",
					getXmlValue(doc, "/root/controller/pertimeout"));
			editor.putString("totaltimeout",
					getXmlValue(doc, "/root/controller/totaltimeout"));
			editor.putString("duration",
					getXmlValue(doc, "/root/controller/duration"));
			editor.putString("usemma",
					getXmlValue(doc, "/root/controller/usemma"));
			editor.putString("usedownloaderSDK",
					getXmlValue(doc, "/root/controller/usedownloderSDK"));
			editor.putString("allNetworkAd",
					getXmlValue(doc, "/root/controller/allNetworkAd"));

			editor.putString("timestamp", getXmlValue(doc, "/root/server/timestamp"));
			editor.putString("mediahls",
					getXmlValue(doc, "/root/server/mediahls"));
			editor.putString("adid", getXmlValue(doc, "/root/server/adid"));
			editor.putString("oid", getXmlValue(doc, "/root/server/oid"));
			editor.putString("exceptionurl",
					getXmlValue(doc, "/root/server/exceptionurl"));
			editor.putString("log", getXmlValue(doc, "/root/server/log"));
			editor.putString("freqUrl",
					getXmlValue(doc, "/root/server/frequency"));
			editor.putString("hls", getXmlValue(doc, "/root/server/hls"));
			editor.putString("secclick",
					getXmlValue(doc, "/root/server/secclick"));
			editor.putString("template",
					getXmlValue(doc, "/root/server/template"));
			editor.putString("enableVideoCache",
					getXmlValue(doc, "/root/controller/enableVideoCache"));
			editor.putString("videoCacheExpiredTime",
					getXmlValue(doc, "/root/controller/videoCacheExpiredTime"));
			editor.putString("maxVideoCacheCount",getXmlValue(doc, "/root/controller/maxVideoCacheCount"));
		} catch (Exception e) {
			Logger.logDebugWithTag("AdConfig", "updateSharedPreferences throws Exception: " + e.getMessage());
			AdReporter.reportErrorCode(adConfig, 402);
			return;
		}
		// The time is stamped only after all reads succeed, so a failed parse leaves the config
		// stale and the next startFetch retries.
		editor.putLong("updateTime", System.currentTimeMillis());
		editor.commit();

		// Reload so the fields, including useMma and mmaConfig that ConfigUpdateTask reads right
		// after this call, match what was just stored.
		this.loadPrefs();
	}
	
    public void fetchConfig(boolean force) {
    	startFetch(force,false);
    }
    
    /**
     * Decides whether a network fetch is due and starts a ConfigUpdateTask on a new thread, so the
     * call returns at once. Example: with expiredTime 7200 and updateTime one hour ago, 3,600,000
     * ms is under 7,200,000 ms, so needFetch is false unless force is set; with updateTime 0 the
     * elapsed time is the whole clock value and a fetch is due.
     */
    public void startFetch(boolean force,boolean earlist) {
    	// The MMA config is checked when earlist is set or when AdConfig reports caching enabled.
    	boolean adCheckRequired = earlist || AdConfig.getInstance().isCacheEnabled();
    	boolean needFetch = System.currentTimeMillis() - getUpdateTime() >= getExpiredTime() * 1000 || force;
    	ConfigUpdateTask updateTask = new ConfigUpdateTask(this, needFetch, adCheckRequired, earlist);    	
        // A failure to start the thread is swallowed, so no update happens and the caller is not
        // told.
        try{
            (new Thread(updateTask)).start();
        }catch(Throwable e){
        }

    }
    
    /**
     * Keeps the ad info string that saveConfig sends along with error 402, and also writes it to
     * the preferences.
     */
    public void setAdInfo(String adConfig) {
    	this.adConfig = adConfig;
    	putPref("", adConfig);
    }

	public boolean isAdEnabled() {
		return adEnabled;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public boolean isSkipEnabled() {
		return skipEnabled;
	}
	
	public boolean isFullScreen() {
		return fullScreen;
	}
	
	public boolean isTestUser() {
		return testUser;
	}

	public int getShowTime() {
		return showTime;
	}

	public int getReportRate() {
		return reportRate;
	}
	
	public int getFrequency() {
		return frequency;
	}
	
	public boolean isLviewAdaptorEnabled() {
		return lviewAdaptorEnabled;
	}

	public String getAdId() {
		return adId;
	}

	public String getOid() {
		return oid;
	}
	
	public String getMediaHls() {
		return mediaHls;
	}

	public String getLogUrl() {
		return logUrl;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public long getAdPlayTime() {
		return adPlayTime;
	}

	public String getFeedbackUrl() {
		return feedbackUrl;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getExpiredTime() {
		return expiredTime;
	}
	
	public String getVersion() {
		return this.version;
	}

	public String getSecClickUrl() {
		return secClickUrl;
	}

	public float getPertimeout() {
		return pertimeout;
	}


	public int getTotalTimeout() {
		return totalTimeout;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	/**
	 * Records the current time as the last ad play and commits it at once, so loadPrefs restores
	 * it after a restart.
	 */
	public void recordAdPlayTime() {
		this.adPlayTime = System.currentTimeMillis();
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("adplayTime", adPlayTime);
		editor.commit();
	}
}
