/*
 * Update button of the optional update dialog. Like the compulsory one, it starts the APK download
 * and logs any exception raised while setting it up, so a failure does not propagate out of the
 * click.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

final class OptionalUpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;

    OptionalUpdateClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            AppUpdater.startApkDownload(context, url);
        } catch (Exception e) {
            Log.e("Update", "Version Check: " + e.getMessage());
        }
    }
}
