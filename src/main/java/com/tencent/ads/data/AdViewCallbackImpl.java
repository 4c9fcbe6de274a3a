/*
 * A lazily created singleton that samples module-update events and logs the kept ones under the
 * ModuleUpdate tag.
 */
package com.tencent.ads.data;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.Random;

/**
 * Module-update event reports. An event is kept for a sampled share: rate percent of the calls
 * (0 keeps none, 100 all); kept events are logged.
 */
public class AdViewCallbackImpl {
    private static AdViewCallbackImpl instance;

    private final Random random = new Random();
    private Context context;
    /**
     * Zero until setReportRate is called, so no event is logged before then.
     */
    private int reportRate;

    public static synchronized AdViewCallbackImpl getInstance() {
        if (instance == null) {
            instance = new AdViewCallbackImpl();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setReportRate(int rate) {
        this.reportRate = rate;
    }

    public void reportEvent(int eventId, int type, int step, int code, String version, String extra, String module,
            int value) {
        // nextInt(100) gives 0 to 99, so an event is kept with chance rate/100: rate 30 keeps
        // draws 0-29, rate 0 or less never logs, and rate 100 or more always does.
        if (reportRate > random.nextInt(100)) {
            Logger.log("AdViewCallbackImpl.java", 0, 40, "ModuleUpdate", "event " + eventId + " type " + type + " step "
                    + step + " code " + code + " version " + version + " " + extra + " module " + module + " " + value);
        }
    }
}
