/*
 * Click listener that reports a return click to the host's ad listener, if one is set.
 */
package com.tencent.ad.page;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final AdView host;

    ReturnClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View arg0) {
        if (host.adListener != null) {
            host.adListener.onReturnClicked();
        }
    }
}
