/*
 * Base model for one on-screen comment item: it holds text, size, layout and timing fields, and
 * subclasses supply movement and bounds. The intended order is attach (measure through a
 * DanmakuVisitor), then repeated update calls against the controller's clock, then getBounds or
 * the edge getters for hit tests. Timing checks compare a current time with startTime and the
 * Timeline's duration. The visible flag depends on two fields together, phase and state, which
 * setShown writes.
 */
package com.tencent.qqlive.mediaplayer.bullet.danmaku;

import com.tencent.qqlive.mediaplayer.bullet.data.DanmakuConfig;
import com.tencent.qqlive.mediaplayer.bullet.logic.DanmakuState;
import com.tencent.qqlive.mediaplayer.bullet.logic.LogicEvent;
import com.tencent.qqlive.mediaplayer.bullet.logic.Timeline;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuVisitor;
import com.tencent.qqlive.mediaplayer.bullet.util.TimeUtil;

/**
 * 弹幕成员基类
 */
public abstract class BaseDanmaku2  {

    public Object tag;

    public boolean hidden;

    /**
     * Captured once when the object is built and never changed afterwards.
     */
    public final long createTime = TimeUtil.currentTime();

    public long commentId = -1L;

    public int defaultSize = DanmakuConfig.getInstance().getDefaultSize();

    public int fontSize;

    public int lineX = 0;

    public int lineY = 0;

    public int index;

    public float height = -1.0F;

    public float speed = -1.0F;

    public float width = -1.0F;

    public int layer = 0;

    public int marginLeft = DanmakuConfig.getInstance().getMarginLeft();

    public int marginTop = DanmakuConfig.getInstance().getMarginTop();

    public byte kind = 0;

    public int mode = 0;

    public long startTime;

    public Timeline timer;

    /**
     * Only setShown(true) writes this, and nothing here clears it; isShown needs it to equal SHOWN
     * as well as state being 1.
     */
    private int phase = 0;

    /**
     * Set to DanmakuState.MEASURED only by attach, so isReady stays false until the item has been
     * measured.
     */
    private int lock = 0;

    /**
     * Time budget that consume drains in fixed steps of 100.
     */
    public int remaining = 0;

    public String[] lines;

    protected LogicEvent controller;

    public int state;

    private boolean locked = false;

    public String extra;

    public String text;

    public BaseDanmaku2() {
    }

    public LogicEvent getController() {
        return controller;
    }

    public void setController(LogicEvent displayer) {
        this.controller = displayer;
    }

    /**
     * Hiding clears only state and leaves phase as it was, which is still enough to make isShown
     * false.
     */
    public void setShown(boolean shown) {
        if (shown) {
            phase = DanmakuState.SHOWN;
            state = 1;
        } else {
            state = 0;
        }
    }

    /**
     * Moves 100 from remaining onto startTime when the budget covers a full step. With remaining
     * 250, two calls succeed (150, then 50) and the third returns false, leaving everything
     * unchanged.
     */
    public boolean consume() {
        int r = 100;
        if (remaining - r >= 0) {
            remaining -= r;
            startTime += r;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Width and height start at -1, so this is true only after attach has run and the measure pass
     * has set both to non-negative sizes.
     */
    public boolean isReady() {
        return (width >= 0.0F) && (height >= 0.0F) && (lock == DanmakuState.MEASURED);
    }

    /**
     * Inclusive on all four edges, using the subclass's current edge values.
     */
    public boolean contains(float x, float y) {
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float bottom = getBottom();
        return (left <= x) && (x <= right) && (top <= y) && (y <= bottom);
    }

    public boolean isExpired(long currentTime) {
        long deltaDuration = currentTime - startTime;
        return deltaDuration >= timer.duration;
    }

    public long getDuration() {
        return timer.duration;
    }

    public void attach(DanmakuVisitor danmakuVisitorm) {
        danmakuVisitorm.measure(this);
        lock = DanmakuState.MEASURED;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        if (locked)
            fontSize = DanmakuConfig.getInstance().getLockedFontSize();
        this.locked = locked;
    }

    /**
     * Out of range when the time is at least 4000 ms before startTime, or when the full duration
     * has passed since it.
     */
    public boolean isOffScreen(long currentTime) {
        long deltaDuration = currentTime - startTime;
        return (deltaDuration <= -4000L) || (deltaDuration >= timer.duration);
    }

    public boolean isShown() {
        return (state == 1) && (phase == DanmakuState.SHOWN);
    }

    /**
     * True when no controller is attached, or when the controller's time has already reached the
     * end of the duration.
     */
    public boolean isStarted() {
        return (controller == null) || (isExpired(controller.currentTime));
    }

    public boolean isEnded() {
        return (controller == null) || (isOffScreen(controller.currentTime));
    }

    public void accept(DanmakuVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * An item whose commentId is -1 never compares equal to anything, not even to itself, so
     * unsaved items stay distinct.
     */
    public boolean equals(Object obj) {
        if ((!(obj instanceof BaseDanmaku2)) || (commentId == -1L)) {
            return false;
        }
        BaseDanmaku2 c = (BaseDanmaku2) obj;
        return (c.commentId != -1L) && (commentId == c.commentId);
    }

    /**
     * Truncates the id to int; consistent with equals, because equal items share the same id.
     */
    public int hashCode() {
        return (int) commentId;
    }

    public abstract void update(DanmakuVisitor danmakuVisitor, float offsetX, float offsetY);

    public abstract float[] getBounds(DanmakuVisitor danmakuVisitor, long timeMills);

    public abstract int getType();

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

}
