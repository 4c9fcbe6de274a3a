// Stand-in for the player SDK's native report bridge (not available): remembers whether the
// statistics library loaded.
package com.tencent.qqlive.mediaplayer.report;

public class JniReport {
    private static volatile boolean libLoaded;

    public static void setLibLoaded(boolean loaded) {
        libLoaded = loaded;
    }
}
