/*
 * Scrolling item that starts at the right edge of the view and moves left at constant speed,
 * reporting type 1. attach must run first: it measures the item, sets the travel distance and
 * speed, and places it at the right edge. Each update recomputes x from the controller's current
 * time and fixes the vertical row the first time the item is shown. getBounds gives the rectangle
 * for any requested time and reuses one array.
 */
package com.tencent.qqlive.mediaplayer.bullet.danmaku;

import com.tencent.qqlive.mediaplayer.bullet.data.DanmakuConfig;
import com.tencent.qqlive.mediaplayer.bullet.logic.Timeline;
import com.tencent.qqlive.mediaplayer.bullet.model.DisplayFlags;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuVisitor;

/**
 * 滚动的弹幕
 */
public class ScrollDanmaku extends BaseDanmaku2 {

    protected float pixelsPerMs;

    protected float startX = 0.0F;

    protected float startY = -1.0F;

    /**
     * Pixels to cover: configured scroll distance plus the measured width, truncated to int.
     */
    protected int duration;

    protected float[] rect = null;

    public ScrollDanmaku(Timeline timer) {
        this.timer = timer;
    }

    /**
     * The item is active while isStarted is false, meaning the duration has not yet run out. The
     * row offsetY is kept from the first visible update, so later offsets do not move it.
     */
    public void update(DanmakuVisitor danmakuVisitor, float offsetX, float offsetY) {

        if ((controller != null)) {
            if (!isStarted()) {
                startX = computeX(danmakuVisitor, controller.currentTime);
                if (!isShown()) {
                    if ((tag != null) && (tag instanceof DisplayFlags)) {
                        DisplayFlags flags = (DisplayFlags) tag;
                    }
                    startY = offsetY;
                    setShown(true);
                }

                return;
            }
            setShown(false);
        }
        // Reached when there is no controller or when time has run out: the item is parked at the
        // right edge.
        startX = danmakuVisitor.getWidth();
    }

    /**
     * Null until the item is measured. Otherwise it returns {left, top, right, bottom} in one
     * shared array that the next call overwrites.
     */
    public float[] getBounds(DanmakuVisitor danmakuVisitor, long timeMills) {
        if (!isReady()) {
            return null;
        }
        float x = computeX(danmakuVisitor, timeMills);
        if (rect == null) {
            rect = new float[4];
        }
        rect[0] = x;
        rect[1] = startY;
        rect[2] = (x + width);
        rect[3] = (startY + height);
        return rect;
    }

    /**
     * x falls linearly with elapsed time: width 1000, 0.3 px/ms and 2000 ms elapsed give 400. A
     * time before startTime gives x greater than the view width.
     */
    protected float computeX(DanmakuVisitor danmakuVisitor, long timeMills) {
        long deltaDuration = timeMills - startTime;
        return danmakuVisitor.getWidth() - deltaDuration * pixelsPerMs;
    }

    /**
     * The speed is distance over Timeline duration; for example, 1200 + 300 px over 5000 ms is 0.3
     * px/ms.
     */
    public void attach(DanmakuVisitor danmakuVisitor) {
        super.attach(danmakuVisitor);

        duration = (int) (DanmakuConfig.getInstance().getScrollDistance() + this.width);
        pixelsPerMs = ((float) duration / timer.duration);
        startX = danmakuVisitor.getWidth();
    }

    public int getType() {
        return 1;
    }

    public float getLeft() {
        return startX;
    }

    public float getTop() {
        return startY;
    }

    public float getRight() {
        return startX + width;
    }

    public float getBottom() {
        return startY + height;
    }

}
