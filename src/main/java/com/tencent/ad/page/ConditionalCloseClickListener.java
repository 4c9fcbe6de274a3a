package com.tencent.ad.page;

import android.view.View;

class ConditionalCloseClickListener implements View.OnClickListener {
    final AdView host;

    ConditionalCloseClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        // Only ad types 1 and 3 treat this click as an ad click; other types ignore it.
        if (host.adType == 1
            || host.adType == 3) {
            host.onAdClicked();
        }
    }
}
