// Stand-in for the player SDK's TVK_SDKMgr (not available). There is no licence server to ask,
// so the SDK counts as authorised.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_SDKMgr {
    public static boolean isAuthorized() {
        return true;
    }
}
