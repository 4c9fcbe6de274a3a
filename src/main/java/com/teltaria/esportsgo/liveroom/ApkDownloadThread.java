/*
 * Runs an update download off the calling thread. It saves the APK to apkPath while the dialog
 * shows progress, waits three seconds, installs only if the download succeeded, and dismisses the
 * dialog whether the steps finish or throw.
 */
package com.teltaria.esportsgo.liveroom;

import android.app.ProgressDialog;
import android.content.Context;

final class ApkDownloadThread extends Thread {
    final String apkPath;
    final ProgressDialog progressDialog;
    final String url;
    final Context context;

    ApkDownloadThread(String apkPath, ProgressDialog progressDialog, String url, Context context) {
        this.apkPath = apkPath;
        this.progressDialog = progressDialog;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            boolean downloaded = AppUpdater.downloadFile(apkPath, progressDialog, url);
            // The pause happens even after a failed download, and the dialog stays up until it
            // ends.
            sleep(3000);
            if (downloaded) AppUpdater.installApk(context, apkPath);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
}
