// Stand-in for the player SDK's network queries (not available): reads the active network from
// ConnectivityManager. Network types: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 ethernet/other.
package com.tencent.qqlive.mediaplayer.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.mediaplayer.config.AppContextHolder;

public class NetworkUtils {
    public static int getNetworkType() {
        return typeOf(active(AppContextHolder.getContext()));
    }

    public static boolean isWifi() {
        return getNetworkType() == 1;
    }

    public static boolean is3G() {
        return getNetworkType() == 3;
    }

    /** A mobile network reached through a proxy. */
    public static boolean isWap() {
        NetworkInfo info = active(AppContextHolder.getContext());
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && android.net.Proxy.getDefaultHost() != null;
    }

    static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int typeOf(NetworkInfo info) {
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }
}
