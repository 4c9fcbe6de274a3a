package com.tencent.ad.page;

import android.view.View;

class ConditionalCloseClickListener implements View.OnClickListener {
    final AdView host;

    ConditionalCloseClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        // Only display modes 1 and 3 treat this click as an ad click; other modes ignore it.
        if (host.displayMode == 1
            || host.displayMode == 3) {
            host.onAdClicked();
        }
    }
}
