/*
 * Forwards landing-page lifecycle events to the host listener. Page created becomes
 * onLandingViewPresented and page closed becomes onLandingViewClosed. The close button closes the
 * ad only for ad type 2 outside landscape.
 */
package com.tencent.ad.page;

import android.content.res.Configuration;

class LandingPageEventsListener implements AdActionCallback {
    final AdView host;

    LandingPageEventsListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onPageCreated() {
        if (host.adListener != null) {
            host.adListener.onLandingViewPresented();
        }

    }

    @Override
    public void onCloseClicked() {
        // For ad type 2, the close click closes the ad view unless the screen is in landscape.
        if (host.adType == 2
            && host.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            host.close();
        }
    }

    @Override
    public void onPageClosed() {
        if (host.adListener != null) {
            host.adListener.onLandingViewClosed();
        }
    }

    @Override
    public void onPageClosing() {

    }
}
