/*
 * Adapts AdListener callbacks from a VideoAdLoader into a CachedResult. Unless the loader task has
 * been cancelled, it stores either the loaded parameters or the error and publishes the result as
 * AdConfig3's selector, where selectAd can later return it.
 */
package com.tencent.ad.stat;

import com.tencent.ad.CachedResult;
import com.tencent.ad.page.AdError;

// wrapper of AdListener
class AdListenerWrapper implements AdListener {
    private final VideoAdLoader task;
    private final CachedResult listener;
    final AdService owner;

    AdListenerWrapper(AdService owner, VideoAdLoader task, CachedResult listener) {
        this.owner = owner;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onAdReady(AdRequestParams adRequestParams) {
        if (!task.isCancelled()) {
            // Marking preload makes buildAdParams add preload=1 to this ad's later reports.
            adRequestParams.setPreload(true);
            listener.setSource(adRequestParams);
            AdConfig3.getInstance().setSelector(listener);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        if (!task.isCancelled()) {
            listener.setResult(adError);
            AdConfig3.getInstance().setSelector(listener);
        }
    }
}
