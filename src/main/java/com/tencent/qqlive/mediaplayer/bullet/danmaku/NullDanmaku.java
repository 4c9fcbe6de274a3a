/*
 * Placeholder item that carries bound text but never shows. It reports type 0, null bounds and
 * zero edges, so the inherited contains matches only the point (0,0), and update does nothing.
 */
package com.tencent.qqlive.mediaplayer.bullet.danmaku;

import com.tencent.qqlive.mediaplayer.bullet.logic.DanmakuTextBinder;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuVisitor;

public class NullDanmaku
        extends BaseDanmaku2 {


    public NullDanmaku(String text) {
        super();
        // The text is handed to DanmakuTextBinder rather than being assigned here.
        DanmakuTextBinder.bind(this, text);
    }

    public void update(DanmakuVisitor danmakuVisitor, float offsetX, float offsetY) {
    }

    public float[] getBounds(DanmakuVisitor danmakuVisitor, long timeMills) {
        return null;
    }

    public boolean isShown() {
        return false;
    }

    public int getType() {
        return 0;
    }

    public float getLeft() {
        return 0;
    }

    public float getTop() {
        return 0;
    }

    public float getRight() {
        return 0;
    }

    public float getBottom() {
        return 0;
    }

}
