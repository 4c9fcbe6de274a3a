// Stand-in for the absent player SDK's server config (com.tencent.qqlive.mediaplayer.config.PlayerConfig):
// no config server, so the config is an empty JSON object.
package com.tencent.qqlive.mediaplayer.config;

public class PlayerConfig {
    public static String getConfig() {
        return "{}";
    }
}
