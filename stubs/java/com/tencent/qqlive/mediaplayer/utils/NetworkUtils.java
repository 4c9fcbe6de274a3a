// Stand-in for the absent player SDK's device/network helper: the members the built code calls,
// answered from the Android system.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    /** 1 = wifi, 2 = other connection, 0 = none. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 = x86, 2 = mips, 6 = arm with neon (arm64 / armeabi-v7a), 3 = other arm. */
    public static int getCpuArch() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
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
        return Build.VERSION.SDK_INT;
    }
}
