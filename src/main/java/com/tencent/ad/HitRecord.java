/*
 * Records whether one cache lookup for a video and definition hit, and serializes that as a small
 * JSON object that CacheStats collects.
 */
package com.tencent.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class HitRecord {
    private String vid;
    private String definition;
    private String hit;

    public HitRecord(String vid, String definition, boolean hit) {
        this.vid = vid;
        this.definition = definition;
        // The boolean is stored as "Y" or "N", so the JSON carries a string rather than true or
        // false.
        if (hit) {
            this.hit = "Y";
        } else {
            this.hit = "N";
        }
    }


    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("vid", vid);
            jObj.put("definition", definition);
            jObj.put("hit", hit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }
}
