/*
 * Lifecycle states of the countdown view. AdCountView uses HIDDEN, OPENED, CLOSED and DESTROYED.
 */
package com.tencent.ad.page;

/**
 *
 * countview 状态
 */
enum CountViewState {
    DEFAULT,
    RESIZED,
    HIDDEN,
    OPENED,
    REMOVED,
    CLOSED,
    DESTROYED,
}
