/*
 * Lifecycle states an ad view can move through, from default to destroyed.
 */
package com.tencent.ad.page;

/**
 * 广告页面状态
 */
enum AdViewState {
    DEFAULT,
    RESIZED,
    HIDDEN,
    OPENED,
    REMOVED,
    CLOSED,
    DESTROYED,
}
