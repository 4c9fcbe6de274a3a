/*
 * Lists the reasons an ad can close, from user actions to playback failures.
 */
package com.tencent.ad.page;

/**
 *
 * 广告关闭
 */
public enum AdCloseReason {
    USER_SKIP,
    USER_RETURN,
    REQUEST_TIMEOUT,
    APP_CLOSE,
    PLAY_FAILED,    // 视频播放失败
    PLAY_STUCK, // 视频卡顿
    OTHER_REASON,    // 其他情况
}
