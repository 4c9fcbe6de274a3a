/*
 * Report record for one ad that round-trips through a single string. serialize joins the play
 * count, ad id, enabled flag and optional extra info with PLACE_HOLDER, and parse splits them back
 * out. Skipped, tag and extras are not written to the string, so they come back as false or null
 * after a round trip.
 */
package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.cache.StringUtils;

import java.util.Map;

public class AdReportEvent {

    /**
     * Field separator for serialize and parse. An ad id or extra info that contains this text
     * would split into extra fields when parsed.
     */
    private static final String PLACE_HOLDER = "tencent_ads_reportevent";

    private String adId;
    private int playCount;
    private boolean enabled;
    private boolean skipped;

    private Map extras;
    private String tag;
    private String extraInfo;

    public String reportUrl;

    public static AdReportEvent parse(String s) {
        if (!TextUtils.isEmpty(s)) {
            // String.split drops trailing empty parts. For example, "3" + sep + "a1" + sep +
            // "true" + sep, as written when extraInfo is empty, splits into three parts, so the
            // length check still passes.
            String[] parts = s.split(PLACE_HOLDER);
            if (parts.length >= 3) {
                AdReportEvent event = new AdReportEvent();
                // A non-numeric count leaves playCount at 0 instead of failing the parse.
                if (StringUtils.isNumeric(parts[0])) {
                    event.playCount = Integer.parseInt(parts[0]);
                }
                event.adId = parts[1];
                // Only the exact text "true" enables the event, and any other text leaves it
                // disabled.
                event.enabled = "true".equals(parts[2]);
                // Only the fourth part is kept as extra info, and any later parts are dropped.
                if (parts.length > 3) {
                    event.extraInfo = parts[3];
                }
                return event;
            }
        }
        // Returned for null, empty, or input with fewer than three parts.
        return null;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setExtras(final Map extras) {
        this.extras = extras;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setExtraInfo(final String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSkipped(final boolean skipped) {
        this.skipped = skipped;
    }

    public Map getExtras() {
        return extras;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getTag() {
        return tag;
    }

    public void incrementPlayCount() {
        ++playCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Always ends with a separator after the enabled flag, which parse accepts with or without
     * extra info following it.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(playCount).append(PLACE_HOLDER)
                .append(adId).append(PLACE_HOLDER)
                .append(enabled).append(PLACE_HOLDER);
        // Skipping the append when extraInfo is null keeps the literal text "null" out of the
        // output.
        if (!TextUtils.isEmpty(extraInfo)) {
            sb.append(extraInfo);
        }
        return sb.toString();
    }

    public boolean isSkipped() {
        return skipped;
    }
}
