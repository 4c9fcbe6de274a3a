/*
 * Read-only view of one video's play data: URL, CDN id, size, duration, XML descriptions and type
 * codes.
 */
package com.tencent.httpproxy.session;

public interface VideoInfo {
    String getPlayURL();
    String getCDNID();
    long getFileSize();
    int getDuration();
    String getPlayClipXmlOnline();
    String getPlayClipXml();
    String getXml();
    int getVideoFormat();
    int getProgType();
    int getDownloadType();
    int getPaych();
}
