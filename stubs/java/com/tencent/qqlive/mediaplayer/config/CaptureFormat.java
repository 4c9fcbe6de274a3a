// Stand-in for the player SDK's capability switches (not available): the static values the built
// pieces read. The download proxy is off, as its native engine is not here.
package com.tencent.qqlive.mediaplayer.config;

public class CaptureFormat {
    public static boolean useHttpProxy = false;
    public static int ckeyVersion = 0;
    public static int playCapacityLevel = 0;
}
