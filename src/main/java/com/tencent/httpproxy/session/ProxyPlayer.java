/*
 * Declares the playback operations a proxy player offers, most of them keyed by an int id:
 * starting online, offline or ad playback, building play and capture URLs, reading offsets, video
 * info and error codes, and stopping. ProxyComponents.getProxyPlayer chooses the implementation.
 */
package com.tencent.httpproxy.session;

import java.util.Map;

public interface ProxyPlayer {
    String startAdvPlay(String vkey);
    void setPlayListener(PlayInfoListener listener);
    void setAdvDownloadListener(AdvDownloadListener listener);
    VideoInfo getVideoInfo(int id);
    long getCurrentOffset(int id);
    long getTotalOffset(int id);
    int startOnlineOrOfflinePlay(int id, String url, String value, String downloadPath, boolean isLocal, boolean restore, String taskId, Map params);
    int getDWType();
    String[] buildPlayURLMP4Back(int id);
    String buildPlayURLMP4(int id, boolean isDownloadTask);
    String buildCaptureImageURLMP4(int id, boolean isDownloadTask);
    void prepareMP4(int id);
    void stopPlay(int id);
    void setOpenApi(String clientType, String product, String platform, String token);
    int getErrorCode(int id);
    void setCookie(String cookie);
    boolean isLocalVideo(int id);

}
