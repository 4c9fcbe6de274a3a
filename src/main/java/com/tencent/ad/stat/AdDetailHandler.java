package com.tencent.ad.stat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ad.StreamInfo;
import com.tencent.ad.cache.StringUtils;

/**
 * The app-download side of a detail ad. The stream names the advertised app's package (name)
 * and its apk url (format); the click url is the H5 download page. getAppState tells whether
 * the app is installed and, if not, how it can be fetched: through the downloader SDK, the apk
 * url, or the H5 page.
 */
public class AdDetailHandler {
    private static final String DOWNLOADER_CLASS = "com.tencent.ads.download.TMAssistantService";

    private static boolean useSdk;

    private final StreamInfo stream;
    private Context context;
    private int adType;
    private String clickUrl;

    public AdDetailHandler(StreamInfo stream) {
        this.stream = stream;
    }

    /** True when the downloader SDK's service class is present. */
    public static boolean isDownloaderAvailable() {
        try {
            Class.forName(DOWNLOADER_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setUseSdk(boolean use) {
        useSdk = use;
    }

    /** Hands the params (a url query) to the downloader on a thread of its own. */
    public static void startSdkDownload(String params, Context context) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse("?" + (params == null ? "" : params));
        for (String key : uri.getQueryParameterNames()) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        new Thread(new AdDownloadTask(bundle, context)).start();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdInfo(int adType, String clickUrl) {
        this.adType = adType;
        this.clickUrl = clickUrl;
    }

    public String getPackageName() {
        return stream == null ? null : stream.getName();
    }

    public AppState getAppState(Context context) {
        String pkg = getPackageName();
        if (context != null && !TextUtils.isEmpty(pkg)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                return AppState.AppReady;
            }
        }
        if (useSdk && isDownloaderAvailable()) {
            return AppState.AppNotReady;
        }
        return useH5Fallback() ? AppState.AppNotReadyDownloaderNotReady : AppState.AppNotReadyDownloaderReady;
    }

    /** With no apk url the H5 page is the only way to the app. */
    public boolean useH5Fallback() {
        return stream == null || !StringUtils.isWebUrl(stream.getFormat());
    }

    public String getSdkParams() {
        return "packageName=" + Uri.encode(getPackageName()) + "&url=" + Uri.encode(getUrl(DownloadType.APK))
                + "&adType=" + adType;
    }

    public String getUrl(DownloadType type) {
        if (type == DownloadType.APK && stream != null) {
            return stream.getFormat();
        }
        return clickUrl;
    }

    @Override
    public String toString() {
        return "AdDetailHandler[package=" + getPackageName() + ", apk=" + getUrl(DownloadType.APK) + ", h5="
                + clickUrl + ", adType=" + adType + ", useSdk=" + useSdk + "]";
    }
}
