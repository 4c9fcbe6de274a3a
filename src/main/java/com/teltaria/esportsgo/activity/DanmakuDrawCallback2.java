/*
 * Draw-handler callback for the player's danmaku view; neither the timer update nor the prepared
 * notice starts any work here, and the activity reference is only stored.
 */
package com.teltaria.esportsgo.activity;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * 弹幕控件监听器2
 */
class DanmakuDrawCallback2 implements DrawHandler.Callback {
    final MediaPlayerActivityTencent playerActivity;

    DanmakuDrawCallback2(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void prepared() {
    }
}
