// Stand-in (shared by the ad and player SDK pieces) for the player SDK's device and network info (not available): reads the package
// manager and ConnectivityManager. Network types as network.NetworkUtils: 0 none, 1 wifi, 2 2G,
// 3 3G, 4 4G, 5 other.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    private static volatile int networkType = -1;

    public static void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkType = com.tencent.qqlive.mediaplayer.network.NetworkUtils.typeOf(info != null && info.isConnected() ? info : null);
    }

    public static int getNetworkType(Context context) {
        if (networkType < 0) {
            updateNetworkState(context);
        }
        return networkType;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** 1 to 4 by the number of processors, as a rough measure of what the device can decode. */
    public static int getPlayCapacityLevel() {
        int n = Runtime.getRuntime().availableProcessors();
        return n >= 8 ? 4 : n >= 4 ? 3 : n >= 2 ? 2 : 1;
    }

    /** 1 = x86, 2 = mips, 6 = arm with neon (arm64 / armeabi-v7a), 3 = other arm. */
    public static int getCpuArch() {
        String abi = android.os.Build.SUPPORTED_ABIS.length > 0 ? android.os.Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            return 1;
        }
        if (abi.startsWith("mips")) {
            return 2;
        }
        return abi.startsWith("arm64") || abi.equals("armeabi-v7a") ? 6 : 3;
    }

    /** The hardware decoder level: the Android API level. */
    public static int getHwDecoderLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
