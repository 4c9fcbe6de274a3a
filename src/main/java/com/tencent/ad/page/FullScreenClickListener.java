/*
 * Handles the full-screen button. In portrait it asks the listener for full screen, and otherwise
 * it acts as a return click for news content only.
 */
package com.tencent.ad.page;

import android.content.res.Configuration;
import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final AdView host;

    FullScreenClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        final int screenOrientation = host.getScreenOrientation();
        if (host.adListener != null) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                host.adListener.onFullScreenClicked();
            } else {
                // This branch covers every non-portrait orientation; when isNews is false, the
                // click does nothing.
                if (host.isNews) {
                    host.adListener.onReturnClicked();
                }
            }
        }
    }
}
