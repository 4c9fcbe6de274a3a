/*
 * Click listener that forwards every click to the host AdView as an ad click.
 */
package com.tencent.ad.page;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdView host;

    DismissClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        host.onAdClicked();
    }
}
