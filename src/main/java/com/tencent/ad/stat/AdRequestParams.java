/*
 * Carries one loaded ad result: the AdRequest it came from, identifiers fixed at construction, the
 * AdItem array and a few mutable extras. AdReporter reads it to build ping parameters, and
 * AdListenerWrapper sets preload before the result is cached.
 */
package com.tencent.ad.stat;

import com.tencent.ad.AdItem;
import com.tencent.ad.page.AdRequest;

public class AdRequestParams {

    private String vid;
    private String coverId;
    private String targetId;
    private String oadId;
    private String extraParamA;
    /**
     * extraParamB is reported as tpid by buildAdParams.
     */
    private String extraParamB;

    /**
     * Sent by buildAdParams under the key dura.
     */
    private int itemIndex;
    private int adPosition;
    private AdItem[] items;
    private String vidSign;
    /**
     * When true, buildAdParams adds preload=1 to the ping.
     */
    private boolean preload = false;

    private AdRequest videoInfo;

    public AdRequestParams(AdRequest videoInfo, String vid, String coverId, String targetId, String oadId, int adPosition) {
        this.videoInfo = videoInfo;
        this.vid = vid;
        this.coverId = coverId;
        this.targetId = targetId;
        this.oadId = oadId;
        this.adPosition = adPosition;
    }

    public AdRequest getVideoInfo() {
        return videoInfo;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setVidSign(String vidSign) {
        this.vidSign = vidSign;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setItems(AdItem[] items) {
        this.items = items;
    }

    public String getVid() {
        return vid;
    }

    public void setExtraParamA(String extraParamA) {
        this.extraParamA = extraParamA;
    }

    public String getCoverId() {
        return coverId;
    }

    public void setExtraParamB(String extraParamB) {
        this.extraParamB = extraParamB;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getOadId() {
        return oadId;
    }

    /**
     * Replaces a null array with an empty one and keeps it, so callers can bounds-check and
     * iterate without a null test; setItems(null) is undone on the next call.
     */
    public AdItem[] getItems() {
        if (this.items == null) {
            items = new AdItem[0];
        }
        return this.items;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public boolean isPreload() {
        return preload;
    }

    public String getVidSign() {
        return vidSign;
    }

    public String getExtraParamA() {
        return extraParamA;
    }

    public String getExtraParamB() {
        return extraParamB;
    }
}
