// Stand-in for the player SDK's config store (not available): keeps the download proxy's config
// strings in the app's SharedPreferences.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStorage {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("player_config", Context.MODE_PRIVATE);
    }

    public static String getConfigPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getP2pConfig(Context context) {
        return prefs(context).getString("p2p_config", null);
    }

    public static void setP2pConfig(Context context, String config) {
        prefs(context).edit().putString("p2p_config", config).apply();
    }

    public static void setHttpProxyConfig(Context context, String config) {
        prefs(context).edit().putString("httpproxy_config", config).apply();
    }
}
