/*
 * Callbacks the ad view uses to tell the host player about clicks, failures, received ads and
 * landing-page events, and to ask for its play position and device.
 */
package com.tencent.ad.page;

import com.tencent.ad.TrackRecord;

/**
 *
 * 此类是广告事件的接口
 */
public interface AdEventListener {
    void onReturnClicked();

    void onFullScreenClicked();

    void onSkipAdClicked();

    int reportPlayPosition();

    void onFailed(AdError error);

    void onReceiveAd(TrackRecord[] records, int type);

    int getDevice();

    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewClosed();
}
