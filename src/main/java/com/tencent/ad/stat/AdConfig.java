/*
 * Holds process-wide ad settings in one lazily created instance: integer limits start at the
 * INVALID sentinel, which means unset, and the switches start enabled. Callers store values
 * through setters and read them back through getters, and AdService reads the request timeout,
 * minimum interval, daily frequency and cache-video switch when deciding whether to request an ad.
 * Ad list updates and the channel id are passed on to AdConfig3 and ChannelManager rather than
 * kept here. No setter checks ranges, so any int, negatives included, is stored as given.
 */
package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.page.AdMarker;

import java.util.List;

public class AdConfig {

    /**
     * Marks an integer setting as unset. AdService compares against the literal -99 rather than
     * this constant, so both must keep the same value.
     */
    private static final int INVALID = -99;

    /**
     * Created on first use by getInstance and never replaced, so every caller shares the same
     * settings.
     */
    private static AdConfig instance = null;
    private int maxAdFrequencyPerDay = AdConfig.INVALID;
    private int minAdInterval = INVALID;
    private int maxAdCount = INVALID;
    private int adTimeLimit = INVALID;
    private String adSource = "";
    private boolean adServiceEnabled = true;
    private int requestTimeout = INVALID;
    /**
     * Starts at 1, unlike the integer limits, so a show mode is in effect even before any setter
     * runs.
     */
    private int adShowMode = 1;
    private int adInterval = INVALID;
    private int adRequestDelay = INVALID;
    private int adRequestTimeout = INVALID;
    private boolean preloadEnabled = true;
    private boolean cacheEnabled = true;
    private AdMarker switchConfig;
    private boolean cacheVideoAdEnabled = true;
    private boolean hotVideoAdEnabled = true;
    private boolean operatingClosed = false;
    private boolean debugMode = false;
    private boolean offlineMode = false;

    private boolean pauseAdEnabled = true;
    private boolean exitAdEnabled = true;
    private boolean startAdEnabled = true;
    private boolean replayAdEnabled = true;
    private boolean pageAdEnabled = true;
    private boolean floatAdEnabled = true;

    private AdConfig() {
    }

    /**
     * The synchronized lock stops two threads that call this at once from each building an
     * instance and losing one's settings.
     */
    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * AdService treats a value of -99 as no daily cap. Any other value, including 0, is compared
     * against the played count.
     */
    public void setMaxAdFrequencyPerDay(int maxAdFrequencyPerDay) {
        this.maxAdFrequencyPerDay = maxAdFrequencyPerDay;
    }

    /**
     * A null or empty key is ignored, and the previous source (initially the empty string) is
     * kept.
     */
    public void setAdSource(String adKey) {
        if (!TextUtils.isEmpty(adKey))
            this.adSource = adKey;
    }

    /**
     * Nothing is stored here, because the list and its success flag go straight to AdConfig3.
     */
    public void updateAdList(List adList, boolean isSuccess) {
        AdConfig3.getInstance().setAdList(adList, isSuccess);
    }

    public void setAdServiceEnabled(boolean isOpen) {
        adServiceEnabled = isOpen;
    }

    /**
     * Replaces all six per-placement switches in one call, so a caller that changes one switch
     * must pass the current values of the other five.
     */
    public void setAdSwitches(boolean pauseAdEnabled, boolean exitAdEnabled,
            boolean startAdEnabled, boolean replayAdEnabled,
            boolean pageAdEnabled, boolean floatAdEnabled) {
        this.pauseAdEnabled = pauseAdEnabled;
        this.exitAdEnabled = exitAdEnabled;
        this.startAdEnabled = startAdEnabled;
        this.replayAdEnabled = replayAdEnabled;
        this.pageAdEnabled = pageAdEnabled;
        this.floatAdEnabled = floatAdEnabled;
    }

    public int getMaxAdFrequencyPerDay() {
        return maxAdFrequencyPerDay;
    }

    /**
     * The id is held by ChannelManager, not by this object, and the call is logged at debug level.
     */
    public void setChannelId(String channelId) {
        ChannelManager.setChannelId(channelId);
        Logger.logDebug("set chid: " + channelId);
    }

    /**
     * Read as seconds by AdService.checkAdLimits, which multiplies it by 1000 before comparing it
     * with milliseconds. -99 disables the check.
     */
    public void setMinAdInterval(int minAdInterval) {
        this.minAdInterval = minAdInterval;
    }

    public void setPreloadEnabled(boolean mode) {
        this.preloadEnabled = mode;
    }

    public int getMinAdInterval() {
        return minAdInterval;
    }

    public void setCacheEnabled(boolean mode) {
        this.cacheEnabled = mode;
    }

    public void setMaxAdCount(int maxAdCount) {
        this.maxAdCount = maxAdCount;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public void setCacheVideoAdEnabled(boolean enabled) {
        cacheVideoAdEnabled = enabled;
    }

    public void setAdTimeLimit(int adTimeLimit) {
        this.adTimeLimit = adTimeLimit;
    }

    public int getAdTimeLimit() {
        return adTimeLimit;
    }

    public void setHotVideoAdEnabled(boolean enabled) {
        hotVideoAdEnabled = enabled;
    }

    /**
     * Stored apart from adRequestTimeout, and AdService.requestAd reads only the latter.
     */
    public void setRequestTimeout(int timeout) {
        requestTimeout = timeout;
    }

    public void setOfflineMode(boolean enabled) {
        offlineMode = enabled;
    }

    public void setAdShowMode(int adShowMode) {
        this.adShowMode = adShowMode;
    }

    public boolean isAdServiceEnabled() {
        return adServiceEnabled;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setAdInterval(int adIntervalOnMobile) {
        adInterval = adIntervalOnMobile;
    }

    public int getAdShowMode() {
        return adShowMode;
    }

    public void setAdRequestDelay(int delay) {
        adRequestDelay = delay;
    }

    public int getAdInterval() {
        return adInterval;
    }

    /**
     * Seconds for AdService.requestAd. When left at -99, the total timeout from AdConfig2 is used
     * instead, and any result below 2 is raised to 2.
     */
    public void setAdRequestTimeout(int timeout) {
        adRequestTimeout = timeout;
    }

    public int getAdRequestDelay() {
        return adRequestDelay;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getAdRequestTimeout() {
        return adRequestTimeout;
    }

    public boolean isCacheVideoAdEnabled() {
        return cacheVideoAdEnabled;
    }

    public boolean isHotVideoAdEnabled() {
        return hotVideoAdEnabled;
    }

    public AdMarker getSwitchConfig() {
        return switchConfig;
    }

    public boolean isPauseAdEnabled() {
        return pauseAdEnabled;
    }

    public boolean isExitAdEnabled() {
        return exitAdEnabled;
    }

    public boolean isStartAdEnabled() {
        return startAdEnabled;
    }

    public boolean isReplayAdEnabled() {
        return replayAdEnabled;
    }

    public boolean isPageAdEnabled() {
        return pageAdEnabled;
    }

    public boolean isFloatAdEnabled() {
        return floatAdEnabled;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
