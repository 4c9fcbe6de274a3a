/*
 * Drives the in-app update. checkUpdate parses the server reply and, when an update is offered,
 * shows a dialog whose update button calls startApkDownload. That method shows a horizontal
 * progress dialog and hands it to ApkDownloadThread, which calls downloadFile on its own thread
 * and, on success, installApk. installApk opens the system installer only after hasSameSignature
 * confirms that the archive carries this app's package name and signatures. Progress is counted in
 * kibibytes throughout.
 */
package com.teltaria.esportsgo.liveroom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.esportsgo.R;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class AppUpdater {
    protected static void startApkDownload(Context context, String apkURL) {
        // The name in the cache directory is fixed, so each download overwrites the previous one.
        String apkPath = context.getCacheDir().toString() + "/update.apk";
        Log.d("Update", "downLoadApk path=" + apkPath);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        // The dialog is shown before the thread starts, so the thread's setMax and setProgress
        // calls update a visible dialog.
        progressDialog.show();
        ApkDownloadThread thread = new ApkDownloadThread(apkPath, progressDialog, apkURL, context);
        thread.start();
    }

    private static void showUpdateDialog(final Context context, final String apkURL,
                                  String description, boolean compulsoryUpdate) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // A compulsory dialog offers only the update button; the optional one adds a cancel button
        // that just dismisses it.
        if (compulsoryUpdate) {
            dlgBuilder.setTitle("版本更新")
                    .setMessage(description)
                    .setPositiveButton("点击OK更新", new ForceUpdateClickListener(context, apkURL));
        } else {
            dlgBuilder.setTitle("版本更新")
                    .setMessage(description)
                    .setPositiveButton("更新", new OptionalUpdateClickListener(context, apkURL))
                    .setNegativeButton("取消", new DismissClickListener());
        }
        // Both variants swallow the Back key, so the dialog can be left only through its buttons.
        dlgBuilder.setOnKeyListener(new BackKeyListener());
        AlertDialog dialog = dlgBuilder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's layout exists.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setTextSize(20);
    }

    public static void checkUpdate(Context context, String jsonStr, boolean toastTest) {
        Log.d("Update", "jsonStr = " + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            // Any code other than 1 means no update. The toast appears only when toastTest is set.
            if (code == 1) {
                jsonObject = jsonObject.getJSONObject("data");
                // url, description and version are required: if any is missing, getString or
                // getInt throws and the catch below drops the whole check without a dialog.
                String apkURL = jsonObject.getString("url");
                String description = jsonObject.getString("description");
                int version = jsonObject.getInt("version");
                boolean compulsoryUpdate = true;
                int cu;
                if (jsonObject.has("compulsoryUpdate")) {
                    cu = jsonObject.getInt("compulsoryUpdate");
                } else {
                    cu = 0;
                }
                // Only a positive value forces the update: a missing key or 0 gives the optional
                // dialog, and 1 gives the compulsory one.
                if (cu <= 0) {
                    compulsoryUpdate = false;
                }
                showUpdateDialog(context, apkURL, description, compulsoryUpdate);
            } else {
                if (toastTest) {
                    String msg = "已经是最新版本，版本号" + EsportsRequestManager.getVersionName(context);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean downloadFile(String apkPath, ProgressDialog progressDialog, String apkURL) {
        boolean flag = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(apkURL);
            Log.d("Update", "Start download, mApkURL=" + apkURL + ", filepath=" + apkPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // Maximum and progress are both in kibibytes, so a 5,242,880-byte body gives a max of
            // 5120. When no length is sent, getContentLength returns -1 and the max becomes 0.
            progressDialog.setMax(conn.getContentLength() / 1024);
            is = conn.getInputStream();
            File file = new File(apkPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    file.setReadable(true, false);
                    file.setWritable(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // FileOutputStream truncates an existing file, so a stale update.apk is fully
            // replaced.
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // Integer division: after three full 1024-byte reads, total is 3072 and progress
                // is 3. A partial kibibyte is not shown until it is complete.
                progressDialog.setProgress(total / 1024);
            }
            fos.close();
            bis.close();
            is.close();
            // flag is set only after the whole stream has been copied and closed; any exception
            // leaves it false.
            flag = true;
            Log.d("Update", "Download successfully.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Update", "Download fail.");
        } finally {
            // These calls cover the failure path. On success the streams are already closed, and
            // closing them again has no effect.
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return flag;
    }

    protected static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        // installApk returns silently when the file is missing or the signature check fails.
        if (!apkFile.exists()) {
            return;
        }
        if (!hasSameSignature(context, apkPath)) {
            Log.d("Update", "Signature mismatch, install skipped.");
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // The flag is required because the context may not be an Activity, and starting an
        // activity from another kind of context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean hasSameSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing package info or signature array counts as a mismatch, as does an archive
            // with no signatures.
            if (archive == null || installed == null
                    || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            // Both the package name and the full signature arrays, compared in order, must match.
            // Any exception from the package manager also gives false.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
