package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.cache.Logger;
import com.tencent.net.InternetService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The report queue. send hands an event to one worker thread, which pings the event's url
 * (adId) with its extras as the query, or posts its extraInfo as the body when it has one.
 */
public class AdInitializer {
    private static AdInitializer instance;

    private ExecutorService worker;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public synchronized void init() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public void initialize() {
        init();
    }

    public synchronized void send(final AdReportEvent event) {
        if (event == null || TextUtils.isEmpty(event.getAdId())) {
            return;
        }
        init();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String url = InternetService.buildUrl(event.getAdId(), event.getExtras(), false, null);
                boolean sent = TextUtils.isEmpty(event.getExtraInfo()) ? InternetService.ping(url)
                        : InternetService.doPostPing(url, event.getExtraInfo());
                Logger.logDebug("report " + (sent ? "sent: " : "failed: ") + url);
            }
        });
    }
}
