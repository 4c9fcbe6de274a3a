// Stand-in for the absent player SDK's native core (no native libraries here): reports no version.
package com.tencent.qqlive.mediaplayer.playernative;

public class PlayerNative {
    public static String getPlayerVersion() {
        return "";
    }

    public static String getPlayerHWDecVersion() {
        return "";
    }
}
