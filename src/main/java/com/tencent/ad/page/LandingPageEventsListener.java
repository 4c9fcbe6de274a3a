package com.tencent.ad.page;

import android.content.res.Configuration;

class LandingPageEventsListener implements AdActionCallback {
    final AdView host;

    LandingPageEventsListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onPresented() {
        if (host.adListener != null) {
            host.adListener.onLandingViewPresented();
        }

    }

    @Override
    public void onOpened() {
        // In display mode 2, opening the landing page closes the ad view unless the screen is in
        // landscape.
        if (host.displayMode == 2
            && host.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            host.close();
        }
    }

    @Override
    public void onClosed() {
        if (host.adListener != null) {
            host.adListener.onLandingViewClosed();
        }
    }

    @Override
    public void onFinished() {

    }
}
