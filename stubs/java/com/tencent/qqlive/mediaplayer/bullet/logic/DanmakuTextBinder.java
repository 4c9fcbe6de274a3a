// Stand-in for the player SDK's bullet text binder (not available): sets an item's text and its
// lines.
package com.tencent.qqlive.mediaplayer.bullet.logic;

import com.tencent.qqlive.mediaplayer.bullet.danmaku.BaseDanmaku2;

public class DanmakuTextBinder {
    public static void bind(BaseDanmaku2 item, String text) {
        item.text = text;
        item.lines = text == null ? null : text.split("\n");
    }
}
