// Stand-in for the player SDK's TVK_SDKMgr (not available): its licence check. There is no licence
// server here, so the SDK is never authorised and the check stays in force.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_SDKMgr {
    public static boolean isAuthorized() {
        return false;
    }
}
