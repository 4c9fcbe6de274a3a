/*
 * Collects cache hit records and a snapshot of cache size and age, then renders them as one JSON
 * object for reporting. Callers can add hits and set the totals in any order, because toJson reads
 * whatever is present when it is called.
 */
package com.tencent.ad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheStats {
    private ArrayList<HitRecord> hits = new ArrayList<>();
    private long oldestTimestamp;
    private int totalNumber;

    public CacheStats() {

    }


    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (HitRecord record : hits) {
                array.put(record.toJson());
            }
            // The cacheHits key is left out entirely when no hits were added, rather than being
            // sent as an empty array.
            if (array.length() > 0) {
                jObj.put("cacheHits", array);
            }
            JSONObject latestObj = new JSONObject();
            // Both numbers are written as strings, not JSON numbers; for example totalNumber 3
            // becomes "3".
            latestObj.put("totoalNumber", String.valueOf(totalNumber));
            latestObj.put("oldestCacheTimestamp", String.valueOf(oldestTimestamp));
            jObj.put("currentCacheInfo", latestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    public void setTotalNumber(int number) {
        totalNumber = number;
    }

    public void setOldestTimestamp(long timestamp) {
        oldestTimestamp = timestamp;
    }

    public void addHit(HitRecord record) {
        hits.add(record);
    }
}
