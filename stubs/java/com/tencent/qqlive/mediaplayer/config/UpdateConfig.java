// Stand-in for the absent player SDK's host-app identity used by the module updater.
package com.tencent.qqlive.mediaplayer.config;

public class UpdateConfig {
    public static String hostAppId = "";
    public static String hostAppKey = "";
    public static String hostAppVersion = "";
}
