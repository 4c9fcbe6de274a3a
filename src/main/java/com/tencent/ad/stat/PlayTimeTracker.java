/*
 * Times a two-stage ad page flow from AdPageCallback events, in milliseconds: the mp stage's load
 * and stay, then the lp stage's load and stay. Each start callback records a timestamp, later
 * callbacks turn it into a duration, and zero means not yet measured, so each duration is set
 * once. exit closes whichever interval is still open, and toJson exports the four durations with
 * the shown time.
 */
package com.tencent.ad.stat;

import com.tencent.ad.page.AdPageCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeTracker implements AdPageCallback {
    private long lpStayDuration;
    private long mpStayDuration;
    private long mpLoadDuration;
    private long adShownTime;
    private long lpStartTime;

    private long lpEndTime;
    private long lpLoadDuration;
    private long mpStartTime;
    private long mpEndTime;

    public long getAdShownTime() {
        return mpLoadDuration;
    }

    public void setAdShownTime(long time) {
        // Millis are rounded to whole seconds, so 2500 becomes 3 and 2499 becomes 2.
        adShownTime = Math.round(time / 1000f); // 换算成秒
    }

    public long getTotalStayTime() {
        return mpStayDuration + mpLoadDuration + lpLoadDuration + lpStayDuration;
    }

    @Override
    public void onNativeLoadFinished() {
        // 统计mp加载时间
        if (mpLoadDuration == 0 && mpStartTime > 0) {
            // Only the first finish after a start counts: with start 1000 and finish 1300,
            // mpLoadDuration is 300 and later finishes leave it alone.
            mpEndTime = System.currentTimeMillis();
            mpLoadDuration = mpEndTime - mpStartTime;
        }
    }

    @Override
    public void onNativeLoadStart() {
        mpStartTime = System.currentTimeMillis();
    }

    @Override
    public void onWebViewLoadStart() {
        lpStartTime = System.currentTimeMillis();
        // 统计mp停留时间
        if (mpEndTime > 0) {
            // Time on mp runs from its load finish to lp start, e.g. 1300 to 5300 gives 4000.
            mpStayDuration = lpStartTime - mpEndTime;
        }
    }

    @Override
    public void onPageDone() {
        // 首次，统计lp加载时间
        if (lpLoadDuration == 0 && lpStartTime > 0) {
            lpEndTime = System.currentTimeMillis();
            lpLoadDuration = lpEndTime - lpStartTime;
        }
    }

    @Override
    public void onPageRemoved() {
    }

    @Override
    public void exit() {
        // 首次，mp
        if (mpEndTime == 0 && mpStartTime > 0 && mpLoadDuration == 0) {
            // Only the first matching branch runs, which is the stage open at exit; its duration
            // is measured up to now.
            mpLoadDuration = System.currentTimeMillis() - mpStartTime;
        }
        // 首次，mp->lp
        else if (lpStartTime == 0 && mpEndTime > 0 && mpStayDuration == 0) {
            mpStayDuration = System.currentTimeMillis() - mpEndTime;
        }
        // 首次，lp
        else if (lpEndTime == 0 && lpStartTime > 0 && lpLoadDuration == 0) {
            lpLoadDuration = System.currentTimeMillis() - lpStartTime;
        }
        // 首次，lp->mp
        else if (lpEndTime > 0 && lpStayDuration == 0) {
            // lpStayDuration is set only here, counting from onPageDone to exit.
            lpStayDuration = System.currentTimeMillis() - lpEndTime;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("adDidShownTime", adShownTime);
        obj.put("mpLoadDuration", mpLoadDuration);
        obj.put("mpStayDuration", mpStayDuration);
        obj.put("lpLoadDuration", lpLoadDuration);
        obj.put("lpStayDuration", lpStayDuration);
        return obj;
    }
}
