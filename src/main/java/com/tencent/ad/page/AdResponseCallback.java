/*
 * Relays the result of an ad load to the owning AdView and ignores it once the loader reports
 * cancellation. On success it marks the load finished and passes the request parameters to
 * onAdLoaded. On failure it marks the load finished, stores the error on the host and calls
 * notifyFailed.
 */
package com.tencent.ad.page;

import com.tencent.ad.stat.AdListener;
import com.tencent.ad.stat.AdReporter;
import com.tencent.ad.stat.AdRequestParams;
import com.tencent.ad.stat.VideoAdLoader;

class AdResponseCallback implements AdListener {
    final AdView host;
    private final VideoAdLoader checker;

    AdResponseCallback(AdView fromView, VideoAdLoader withChecker) {
        this.host = fromView;
        this.checker = withChecker;
    }

    @Override
    public void onAdReady(AdRequestParams params) {
        if (checker.isCancelled()) {
            return;
        }
        // Set before handling, so it stays true even if onAdLoaded throws; the exception is
        // reported, not rethrown.
        host.loadFinished = true;
        try {
            host.onAdLoaded(params);
        } catch (Exception e) {
            // Exceptions from onAdLoaded are reported under the tag onResponse and then swallowed,
            // so the loader never sees them.
            AdReporter.reportException(e, "onResponse");
        }
    }

    @Override
    public void onAdError(AdError err) {
        if (checker.isCancelled()) {
            return;
        }
        host.loadFinished = true;
        host.adError = err;
        host.notifyFailed();
    }
}
