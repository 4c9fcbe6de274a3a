/*
 * Callback pair for an ad load: ready with the loaded parameters, or an error.
 */
package com.tencent.ad.stat;

import com.tencent.ad.page.AdError;

public interface AdListener {
    public void onAdReady(AdRequestParams adRequestParams);

    public void onAdError(AdError adError);
}
