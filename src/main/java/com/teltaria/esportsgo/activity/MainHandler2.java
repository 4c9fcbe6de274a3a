/*
 * Handles main-activity messages on the handler's looper, setting networkRetryPending for codes 1
 * and 2 and driving onBootTick. Code 2 runs on into code 3's branch; code 1 calls reloadPages
 * instead once bootCounter reaches 6; any other code is ignored.
 */
package com.teltaria.esportsgo.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class MainHandler2 extends Handler {
    final MainActivity activity;
    MainHandler2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.networkRetryPending = true;
                Log.d(activity.TAG, "HTTP_RESPONSE_NORELOAD");
                // falls through to the boot condition check
            case 3:
                Log.d(activity.TAG, "HTTP_RESPONSE_JSON_PARSE bootConditionCheck");
                activity.onBootTick();
                break;
            case 1:
                activity.networkRetryPending = true;
                // At the threshold the tick is skipped: bootCounter 5 still ticks, while 6 or more
                // reloads the pages.
                if (activity.bootCounter >= 6) {
                    activity.reloadPages();
                } else {
                    Log.d(activity.TAG, "HTTP_RESPONSE_RELOAD bootConditionCheck");
                    activity.onBootTick();
                }
                break;
            default:
                break;
        }
    }
}
