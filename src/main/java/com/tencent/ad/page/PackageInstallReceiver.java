package com.tencent.ad.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ad.cache.Logger;

/**
 * Registered by AdView while a detail ad's app is being fetched; logs the package changes.
 */
class PackageInstallReceiver extends BroadcastReceiver {
    final AdView host;

    PackageInstallReceiver(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger.logVerboseWithTag("AdView", intent.getAction() + " " + intent.getDataString());
        }
    }
}
