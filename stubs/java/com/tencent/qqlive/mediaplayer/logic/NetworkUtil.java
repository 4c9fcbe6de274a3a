// Stand-in for the absent player SDK's version/network info (com.tencent.qqlive.mediaplayer.logic.NetworkUtil):
// the one member the built ad code calls.
package com.tencent.qqlive.mediaplayer.logic;

public class NetworkUtil {
    /** Dotted SDK version; its last segment is the core version. */
    public static String getSdkVersion() {
        return "1.0.0";
    }
}
