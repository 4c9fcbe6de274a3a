/*
 * Gathers the statistics of one ad request as string key/value pairs and turns them into a single
 * JSON payload. Setters each write one key into params, converting numbers and flags to strings,
 * while reset restarts the clock that recordAdTime measures against and drops the per-item stats
 * and cache counters. toJson reads the VideoStat array up to maxIndex, joins their figures into
 * comma-separated fields written back into params, then copies params into "adStat" next to
 * channel, platform, version, cache and host-supplied extra data. addOid builds up "oid" before
 * toJson, which places that value ahead of the item oids.
 */
package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.CacheStats;
import com.tencent.ad.PlatformConfig;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.cache.VideoCache;
import com.tencent.ad.page.AdError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the statistics of the current ad request for reporting.
 */
public class StatReport {

    /**
     * Keyed by report field name; every value the setters put here is a String, so these fields
     * come out as JSON strings.
     */
    private Map params;
    /**
     * Host-supplied extra pairs, held by reference and only copied when toJson runs.
     */
    private Map extParams;

    /**
     * Start of the ad request in epoch milliseconds; recordAdTime measures adtt from it.
     */
    private long startTime;

    private VideoStat[] items;

    /**
     * Highest index in items that toJson reports; reset puts it back to 0, which keeps only the
     * first entry.
     */
    private int maxIndex;

    private String videoId;

    /**
     * Stays 0 until markVideoStart runs, which is how recordVideoFbt tells whether a start was
     * marked.
     */
    private long videoFbtStart;

    // cache information.
    private CacheStats videoCache;

    public StatReport() {
        this.params = new HashMap();
    }

    /**
     * Leaves params as they are, so fields set earlier survive; only the start time, item stats,
     * maxIndex and cache counters start over.
     */
    public void reset() {
        this.startTime = System.currentTimeMillis();
        this.items = null;

        this.maxIndex = 0;

        this.videoCache = null;
    }

    public void setPlayerType(int pu) {
        this.params.put("pu", String.valueOf(pu));
    }

    public void setVidToAid(long ms) {
        this.params.put("vid2aid", String.valueOf(ms));
    }

    public void setErrorCode(AdError err) {
        this.params.put("errorcode", String.valueOf(err.getCode()));
    }

    public void setVideoId(String vid) {
        this.videoId = vid;
    }

    public void setExtParams(Map extParams) {
        this.extParams = extParams;
    }

    public void setSkip(boolean x) {
        if (x) {
            this.params.put("isskip", "1");
        } else {
            this.params.put("isskip", "0");
        }
    }

    public void setItems(VideoStat[] items) {
        this.items = items;
    }

    public void markVideoStart() {
        this.videoFbtStart = System.currentTimeMillis();
    }

    /**
     * Values outside 1 to 4 leave any earlier adtype untouched; for 1 the platform code is put in
     * front, e.g. a code of 7 gives "7_WK".
     */
    public void setAdType(int adType) {
        if (adType == 1) {
            this.params.put("adtype", new StringBuilder(String.valueOf(PlatformConfig.platformCode)).append("_").append("WK").toString());
        } else if (adType == 2) {
            this.params.put("adtype", "WZ");
        } else if (adType == 3) {
            this.params.put("adtype", "WH");
        } else if (adType == 4) {
            this.params.put("adtype", "WC");
        }
    }

    public void setAidToOid(long ms) {
        this.params.put("aid2oid", String.valueOf(ms));
    }

    /**
     * Null or empty values are ignored so an earlier value stays in place; setAdid, setMvid and
     * setTpid follow the same rule.
     */
    public void setMerged(String merged) {
        if (!TextUtils.isEmpty(merged)) {
            this.params.put("merged", merged);
        }
    }

    public void setAdaptor(boolean isEnabled) {
        if (isEnabled) {
            this.params.put("adaptor", "1");
        } else {
            this.params.put("adaptor", "0");
        }
    }

    /**
     * Only the first call after markVideoStart counts; e.g. a start at 1000 ms and a call at 1350
     * ms store "350", and later calls change nothing.
     */
    public void recordVideoFbt() {
        if (this.videoFbtStart > 0 && !this.params.containsKey("videofbt")) {
            this.params.put("videofbt", String.valueOf(System.currentTimeMillis() - this.videoFbtStart));
        }
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setOidToUrl(long ms) {
        this.params.put("oid2url", String.valueOf(ms));
    }

    public void setAdid(String adid) {
        if (!TextUtils.isEmpty(adid)) {
            this.params.put("adid", adid);
        }
    }

    /**
     * Created on first use; since reset nulls it, toJson includes "videoCache" only if this was
     * called after the last reset.
     */
    public CacheStats getVideoCache() {
        if (this.videoCache == null) {
            this.videoCache = new CacheStats();
        }
        return this.videoCache;
    }

    public void setOidToImg(long ms) {
        this.params.put("oid2img", String.valueOf(ms));
    }

    public void setMvid(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            this.params.put("mvid", vid);
        }
    }

    /**
     * Returns null if any step throws, rather than a partial object; when items exist it also
     * writes videopt, videott, pageviewcost, pageloadcost, oid and vid back into params.
     */
    public JSONObject toJson() {
        JSONObject out = null;
        try {
            out = new JSONObject();
            JSONArray arr = null;
            if (items != null && items.length > 0) {

                arr = new JSONArray();

                // concat csv strings
                StringBuilder sbVideott, sbVideopt, sbVid, sbAid, sbPageViewCost, sbPageLoadCost;
                sbVideott = new StringBuilder();
                sbVideopt = new StringBuilder();
                sbAid = new StringBuilder();
                sbVid = new StringBuilder();
                sbPageViewCost = new StringBuilder();
                sbPageLoadCost = new StringBuilder();

                // An oid collected through addOid goes first, e.g. "1" followed by items with oids
                // 5 and 6 gives "1,5,6".
                if (params.get("oid") != null) {
                    sbAid.append(params.get("oid")).append(",");
                }

                // only items up to maxIndex are reported
                int index = 0;
                // index counts every slot, null ones included, so with items [a, null, b] and
                // maxIndex 1 only a is reported and b at index 2 is skipped.
                for (VideoStat item : items) {
                    if (item != null && index <= maxIndex) {
                        sbVideott.append(item.getPageLoadTime()).append(",");
                        sbVideopt.append(item.getPageViewCost()).append(",");
                        sbPageViewCost.append(item.getTotalPageViewCost()).append(",");
                        sbPageLoadCost.append(item.getTotalPageLoadCost()).append(",");

                        sbVid.append(item.getVid()).append(",");
                        sbAid.append(item.getOid()).append(",");

                        JSONObject json = null;
                        json = item.toJson();
                        // VideoStat.toJson returns null when the item has no trackers, so such an
                        // item adds its CSV values but no array entry.
                        if (json != null) {
                            arr.put(json);
                        }
                    }
                    index++;
                }
                // Each value was followed by a comma, so dropping the last character removes the
                // trailing separator; a builder left empty stays empty and its field is stored as
                // "".
                if (sbVideott.length() > 0) {
                    sbVideott.deleteCharAt(sbVideott.length() - 1);
                }
                if (sbVideopt.length() > 0) {
                    sbVideopt.deleteCharAt(sbVideopt.length() - 1);
                }
                if (sbPageViewCost.length() > 0) {
                    sbPageViewCost.deleteCharAt(sbPageViewCost.length() - 1);
                }
                if (sbPageLoadCost.length() > 0) {
                    sbPageLoadCost.deleteCharAt(sbPageLoadCost.length() - 1);
                }
                if (sbAid.length() > 0) {
                    sbAid.deleteCharAt(sbAid.length() - 1);
                }
                if (sbVid.length() > 0) {
                    sbVid.deleteCharAt(sbVid.length() - 1);
                }

                this.params.put("videopt", sbVideopt.toString());
                this.params.put("videott", sbVideott.toString());
                this.params.put("pageviewcost", sbPageViewCost.toString());
                this.params.put("pageloadcost", sbPageLoadCost.toString());
                this.params.put("oid", sbAid.toString());
                this.params.put("vid", sbVid.toString());
            }

            // create a copy of the params
            Map cp = new HashMap(this.params);
            JSONObject adStat = new JSONObject(cp);
            if (arr != null && arr.length() > 0) {
                out.put("mediaItemsStat", arr);
            }
            out.put("adStat", adStat);
            out.put("data", StringUtils.getData());
            out.put("chid", ChannelManager.getChannelId());
            out.put("pf", DeviceInfo.getPlatform());
            out.put("appversion", "150529");
            out.put("configversion", AdConfig2.getInstance().getVersion());

            // Totals are read from the video cache at serialization time, not when hits were
            // added.
            if (this.videoCache != null) {
                this.videoCache.setTotalNumber(VideoCache.countVideoFiles());
                this.videoCache.setOldestTimestamp(VideoCache.getOldestVideoTime());

                out.put("videoCache", this.videoCache.toJson());
            }

            if (this.extParams != null) {
                Map cp2 = new HashMap(this.extParams);
                // JSONObject's map constructor throws on a null key, which the catch below would
                // turn into a null result for the whole report.
                if (cp2.containsKey(null)) {
                    cp2.remove(null);
                }
                if (cp2.size() > 0) {
                    JSONObject jsonExt = new JSONObject(cp2);
                    out.put("appExtParam", jsonExt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }
        return out;
    }

    public void setVideoDuration(long dur) {
        this.params.put("videoDuration", String.valueOf(dur));
    }

    public void setTpid(String tpid) {
        if (!TextUtils.isEmpty(tpid)) {
            this.params.put("tpid", tpid);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // add copies of oid to "oid"
    public void addOid(String oid) {
        // Appends with a comma separator, e.g. "3" then "4" gives "3,4".
        Object s0 = this.params.get("oid");
        if (s0 != null) {
            this.params.put("oid", s0 + "," + oid);
        } else {
            this.params.put("oid", oid);
        }
    }

    // calculate adtt
    public void recordAdTime(long endTime) {
        // Uses the startTime set by reset or setStartTime; e.g. start 5000 and end 5800 store
        // "800".
        long adtt = endTime - this.startTime;
        params.put("adtt", String.valueOf(adtt));
    }
}
