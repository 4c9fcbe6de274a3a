/*
 * Update button of the compulsory update dialog. It starts the APK download with the stored
 * context and URL, and logs any exception thrown while starting it instead of propagating it.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

final class ForceUpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;

    ForceUpdateClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击OK后的动作
        try {
            AppUpdater.startApkDownload(context, url);
        } catch (Exception e) {
            Log.e("Update", "Version Check: " + e.getMessage());
        }
    }
}
