/*
 * Pairs a stored ad result with the request that produced it, that request's parameters and the
 * time it was stored, so a later request can reuse it. matchesRequest decides reuse by comparing
 * request fields and the age of the entry. The timestamp must be in wall-clock milliseconds for
 * the age check to work.
 */
package com.tencent.ad;

import com.tencent.ad.page.AdError;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.stat.AdRequestParams;

public class CachedResult {
    private AdError result;
    private AdRequest request;
    private AdRequestParams source;
    private long timestamp;

    public CachedResult() {
    }


    public AdRequestParams getSource() {
        return source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setSource(AdRequestParams source) {
        this.source = source;
    }


    public void setResult(AdError result) {
        this.result = result;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }


    public AdError getResult() {
        return result;
    }


    // same ad type, vid, cid and pu, cached less than ten minutes ago
    public boolean matchesRequest(AdRequest request) {
        boolean ok = false;
        long now;
        // If either the stored or the incoming request is null, the result is no match.
        if ((this.request != null) && (request != null)) {
            if (this.request.getAdType() == request.getAdType()) {
                String vid = this.request.getVid();
                String cid = this.request.getCid();
                int pu = this.request.getPu();
                now = System.currentTimeMillis();
                // The age test counts in milliseconds: 600000 ms is ten minutes, so an entry
                // stored at time t still matches at t+599999 but not at t+600000. An unset
                // timestamp of 0 makes the age huge, so the entry never matches. Because the
                // stored vid and cid must be non-null and are compared with equals, a null on
                // either side never matches.
                if ((vid != null) && (vid.equals(request.getVid())) && (cid != null) && (cid.equals(request.getCid())) && ((now - timestamp) < 600000L)
                        && (pu == request.getPu())) {
                    ok = true;
                }

            }
        }
        return ok;
    }


    public AdRequest getRequest() {
        return request;
    }
}
