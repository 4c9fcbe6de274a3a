/*
 * Click listener that closes the host ad view on any click.
 */
package com.tencent.ad.page;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener {
    final AdView host;

    ShowControlsClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        host.close();
    }
}
