// Stand-in (shared by the ad and player SDK pieces) for the player SDK's static configuration (not available): the application context,
// a client id made from the device's id, and the host's login state (no sign-in here: none).
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.provider.Settings;

public class PlayerConfig {
    private static String wxLoginInfo;
    private static String qqLoginInfo;

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getClientId() {
        Context c = getContext();
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getWxLoginInfo() {
        return wxLoginInfo;
    }

    public static String getQqLoginInfo() {
        return qqLoginInfo;
    }

    /** No config server: the config is an empty JSON object. */
    public static String getConfig() {
        return "{}";
    }
}
