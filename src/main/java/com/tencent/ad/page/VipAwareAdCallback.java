/*
 * Handles an ad load result with a VIP check. Once the load finishes it stores the ad data. If the
 * user is VIP and any items came back, it reports failure code 230 instead of delivering the ad.
 * Cancelled loads are ignored, and load errors are stored and reported through notifyFailed.
 */
package com.tencent.ad.page;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.stat.AdListener;
import com.tencent.ad.stat.AdRequestParams;
import com.tencent.ad.stat.VideoAdLoader;

class VipAwareAdCallback implements AdListener {
    final AdView host;
    private final VideoAdLoader checker;

    VipAwareAdCallback(AdView fromView, VideoAdLoader withChecker) {
        this.host = fromView;
        this.checker = withChecker;
    }

    @Override
    public void onAdReady(AdRequestParams params) {
        if (checker.isCancelled()) {
            return;
        }
        host.loadFinished = true;
        host.adData = params;
        if (host.adListener != null) {
            try {
                // The check applies to every VIP user except when the ad is the warner type and
                // hot video ads are enabled. Only that combination lets a VIP user receive ads.
                if (host.isVipUser() && (!host.isWarnerType() || !host.adConfig.isHotVideoAdEnabled())) { // only warner ad can pass for vip
                    if (host.adData.getItems().length > 0) {
                        Logger.logDebugWithTag("AdView", "User is vip with Ad.");
                        // VIP用户也有前贴广告返回的话，当前VIP用户有错。
                        host.adError = new AdError(230, "User is vip with Ad.");
                        host.notifyFailed();
                        return;
                    }
                }
                // Reports receipt with no track records and type 2. Exceptions thrown by the
                // listener are silently dropped.
                host.adListener.onReceiveAd(null, 2);
            } catch (Exception e) {
            }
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
