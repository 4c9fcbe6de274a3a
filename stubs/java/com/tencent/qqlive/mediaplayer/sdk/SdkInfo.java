// Stand-in for the absent player SDK's registration info: no app id is registered.
package com.tencent.qqlive.mediaplayer.sdk;

public class SdkInfo {
    public static String getAppId() {
        return "";
    }
}
