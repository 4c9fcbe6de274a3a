/*
 * Fixed lookup from a CDN id times ten to a stream playlist URL template whose %s is replaced by
 * the room's vid. Keys are boxed Integers, so lookups must pass numbers rather than strings.
 */
package com.teltaria.esportsgo.liveroom;

import java.util.HashMap;

class UrlTemplateMap extends HashMap {

    final LiveRoomParser owner;

    UrlTemplateMap(LiveRoomParser parser) {
        owner = parser;
        put(110,"http://dlhls.cdn.zhanqi.tv/zqlive/%s_1024/index.m3u8");   // hls 地址
        put(320, "http://wshls.cdn.zhanqi.tv/zqlive/%s/playlist.m3u8");   // hls 地址
        put(420, "http://wshls.load.cdn.zhanqi.tv/zqlive/%s/playlist.m3u8");    // hls地址
    }
}
