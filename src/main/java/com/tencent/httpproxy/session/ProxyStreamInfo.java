/*
 * Per-stream values returned by ProxyService.getStreamInfo for a stream type.
 */
package com.tencent.httpproxy.session;

public interface ProxyStreamInfo {
    int syncTime();
    int getTS(int version);
    String getCDNID();
    int getvinfo();
    int getM3U8();
    int getkey();
}
