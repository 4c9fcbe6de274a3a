/*
 * Holds process-wide ad playback state in one lazily created instance: the current ad URL, list,
 * player, title and extra strings, plus a CachedResult that the loading side publishes through
 * setSelector. selectAd and hasAd hand back that cached result only when it matches the given
 * AdRequest, so a result loaded for one request is not returned for another.
 */
package com.tencent.ad.stat;

import com.tencent.ad.CachedResult;
import com.tencent.ad.page.AdRequest;

import java.util.List;

public class AdConfig3 {

    private static AdConfig3 instance = null;

    /**
     * Static, so the state lives on the class itself; it starts at 1 until setState changes it.
     */
    private static int currentState = 1;
    private String adUrl;
    private String adExtra = "";
    private String adPlayerId = "";
    private List adList;
    private boolean isPlaying;
    private boolean adListLoaded;
    private String adSessionId = "";
    private String adTitle;

    private CachedResult adSelector = null;

    private AdConfig3() { }

    /**
     * Synchronized so concurrent first calls create a single instance; the setters below are not
     * synchronized.
     */
    public static synchronized AdConfig3 getInstance() {
        if (instance == null) {
            instance = new AdConfig3();
        }
        return instance;
    }

    public CachedResult selectAd(AdRequest request) {
        // Returns null both when nothing has been cached yet and when the cached result was made
        // for a different request.
        if (adSelector != null && adSelector.matchesRequest(request)) {
            return adSelector;
        } else {
            return null;
        }
    }

    public void setState(int state) {
        currentState = state;
    }

    public void setSelector(CachedResult selector) {
        adSelector = selector;
    }


    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * The list and its load-complete flag are replaced together in one call.
     */
    public void setAdList(List adList, boolean adListLoadComplete) {
        this.adList = adList;
        adListLoaded = adListLoadComplete;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdPlayerId(String adPlayerId) {
        this.adPlayerId = adPlayerId;
    }

    public boolean hasAd(AdRequest request) {
        return selectAd(request) != null;
    }

    public int getState() {
        return currentState;
    }

    public void setAdSessionId(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getAdPlayerId() {
        return adPlayerId;
    }

    public void setAdExtra(String extra) {
        adExtra = extra;
    }

    public List getAdList() {
        return adList;
    }

    public void setAdTitle(String title) {
        adTitle = title;
    }

    public boolean isAdListLoaded() {
        return adListLoaded;
    }

    public String getAdExtra() {
        return adExtra;
    }

    public boolean isPlayingAd() {
        return isPlaying;
    }

    public String getAdTitle() {
        return adTitle;
    }

}
