/*
 * Callback set through ProxyPlayer.setPlayListener, reporting per-request errors or video data.
 */
package com.tencent.httpproxy.session;

public interface PlayInfoListener {
    void onPlayInfoError(int requestId, int errorCode);
    void onPlayInfoData(int requestId, VideoInfo info);
}
