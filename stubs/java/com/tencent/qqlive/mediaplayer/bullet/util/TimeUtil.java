// Stand-in for the player SDK's bullet clock (not available).
package com.tencent.qqlive.mediaplayer.bullet.util;

public class TimeUtil {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
