/*
 * Runs AdCountView's queued view work on the looper it was built with. Message 1000 builds the
 * layout and hides it, 1001 attaches and shows it, 1005 updates the seconds text and 1004 destroys
 * the view.
 */
package com.tencent.ad.page;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.ad.cache.Logger;

class CountViewHandler extends Handler {
    final AdCountView host;

    CountViewHandler(AdCountView fromView, Looper withLooper) {
        super(withLooper);
        this.host = fromView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
        case 1000:
            host.buildLayout();
            host.setVisibility(View.INVISIBLE);
            break;
        case 1001:
            host.show();
            host.setVisibility(View.VISIBLE);
            break;
        case 1005:
            int newCount = msg.arg1;
            // Skips the update when the whole-second value is unchanged. Because count starts at
            // 0, a first value of 0 leaves the placeholder text in place.
            if (host.count != newCount) {
                Logger.logVerboseWithTag("AdCountView", "setCount: " + newCount);
                if (host.countText != null) {
                    // Pads to two digits: 5 becomes "05s 后进入广告" and 12 stays "12s 后进入广告".
                    StringBuilder sb = new StringBuilder(String.format("%02d", newCount)).append("s 后进入广告");
                    host.countText.setText(sb.toString());
                }
                host.count = newCount;
            }
            break;
        case 1004:
            host.destroy();
            break;
        }
    }
}
