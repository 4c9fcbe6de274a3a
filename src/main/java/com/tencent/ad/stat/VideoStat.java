/*
 * Holds the figures for one ad item: its vid and oid, page load time and page view cost, plus the
 * PlayTimeTracker entries added for it. The two totals sum one value across the trackers, and
 * toJson nests the trackers under "landingStats", yielding null when there are none, a case
 * StatReport.toJson leaves out of its array.
 */
package com.tencent.ad.stat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStat {

    private ArrayList<PlayTimeTracker> items = new ArrayList<PlayTimeTracker>();

    private String vid;

    private long oid;
    private long pageLoadTime;

    private long pageViewCost;

    public VideoStat() {
    }

    public VideoStat(String vid, long oid) {
        this.vid = vid;
        this.oid = oid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setPageViewCost(long pageViewCost) {
        this.pageViewCost = pageViewCost;
    }

    /**
     * Null trackers are dropped, so the list never holds null entries.
     */
    public void addItem(PlayTimeTracker tm) {
        if (tm != null) {
            this.items.add(tm);
        }
    }

    public long getOid() {
        return this.oid;
    }

    public void setPageLoadTime(long pageLoadTime) {
        this.pageLoadTime = pageLoadTime;
    }

    public long getPageViewCost() {
        return pageViewCost;
    }

    public long getPageLoadTime() {
        return pageLoadTime;
    }

    /**
     * Sum of the trackers' stay times; 0 when no tracker was added.
     */
    public long getTotalPageViewCost() {
        long out = 0l;
        for (PlayTimeTracker item : items) {
            if (item != null) {
                out += item.getTotalStayTime();
            }
        }
        return out;
    }

    /**
     * Sum of the trackers' ad shown times; 0 when no tracker was added.
     */
    public long getTotalPageLoadCost() {
        long out = 0l;
        for (PlayTimeTracker item : items) {
            if (item != null) {
                out += item.getAdShownTime();
            }
        }
        return out;
    }

    /**
     * Returns null rather than an empty object when no trackers exist.
     */
    public JSONObject toJson() throws JSONException {
        JSONArray arr = new JSONArray();
        for (PlayTimeTracker item : items) {
            JSONObject json = null;
            if (item != null) {
                json = item.toJson();
                arr.put(json);
            }
        }
        JSONObject json = null;
        if (arr.length() > 0) {
            json = new JSONObject();
            json.put("vid", this.vid);
            json.put("oid", this.oid);
            json.put("landingStats", arr);
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("vid=");
        sb.append(this.vid);
        sb.append(",oid=");
        sb.append(this.oid);
        sb.append("#");
        sb.append(this.items);
        return sb.toString();
    }

}
