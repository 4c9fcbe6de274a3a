/*
 * Click listener that forwards every click to the host as an ad click.
 */
package com.tencent.ad.page;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final AdView host;

    SkipClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        host.onAdClicked();
    }
}
