// Stand-in for the player SDK's access-point kind (not available).
package com.tencent.qqlive.mediaplayer.network;

public enum APN {
    NONE, WIFI, MOBILE, ETHERNET, OTHER
}
