// Stand-in (shared by the ad and player SDK pieces) for the player SDK's settings holder (not available): the static values the built
// pieces read. Bullets stay off: there is no bullet server.
package com.tencent.qqlive.mediaplayer.logic;

public class NetworkUtil {
    public static boolean bulletSupported = false;
    private static String platform = "";
    private static String sdtfrom = "";
    private static String appPrivateKey = "";

    public static String getPlatform() {
        return platform;
    }

    public static String getSdtfrom() {
        return sdtfrom;
    }

    public static String getAppPrivateKey() {
        return appPrivateKey;
    }

    /** Dotted SDK version; its last segment is the core version. */
    public static String getSdkVersion() {
        return "1.0.0";
    }
}
