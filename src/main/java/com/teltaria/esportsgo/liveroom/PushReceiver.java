/*
 * Broadcast receiver for JPush intents that logs each known action and forwards only custom
 * messages. For ACTION_MESSAGE_RECEIVED it reads the title, message and extra from the intent
 * extras, logs them and passes the message text to the listener. Registration,
 * notification-received and notification-opened actions are only logged. Any other action is
 * logged as unhandled.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {

    private final String TAG = "PushReceiver";
    /**
     * Must be set before a custom message arrives, because handleNotification calls it without a
     * check.
     */
    private PushListener listener;

    private void handleNotification(Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d("PushReceiver", "Title = " + title);
        Log.d("PushReceiver", "Message = " + message);
        Log.d("PushReceiver", "extra = " + extra);
        this.listener.onMessage(message);
    }

    public void setListener(PushListener pushListener) {
        this.listener = pushListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Each check calls equals on the constant, so a null action matches nothing and ends at
        // the unhandled log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("PushReceiver", "JPush\u7528\u6237\u6ce8\u518c\u6210\u529f");
            return;
        }

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("PushReceiver", "\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
            // Only this action uses the extras bundle read above.
            this.handleNotification(bundle);
            return;
        }

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("PushReceiver", "\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
            return;
        }

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("PushReceiver", "\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
            return;
        }

        Log.d("PushReceiver", "Unhandled intent - " + intent.getAction());
    }
}
