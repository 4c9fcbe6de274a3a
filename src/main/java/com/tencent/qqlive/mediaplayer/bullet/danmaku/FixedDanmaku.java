/*
 * Item drawn moving from the right edge of the view towards the left at a constant speed, and
 * reporting type 10. attach measures it and derives the speed from the configured scroll distance
 * plus its width. update then places it against the controller clock and locks its row on first
 * display. getBounds returns a position computed for any requested time.
 */
package com.tencent.qqlive.mediaplayer.bullet.danmaku;

import com.tencent.qqlive.mediaplayer.bullet.data.DanmakuConfig;
import com.tencent.qqlive.mediaplayer.bullet.logic.Timeline;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuVisitor;

public class FixedDanmaku extends BaseDanmaku2 {

    protected float pixelsPerMs;

    protected float startX = 0.0F;

    protected float startY = -1.0F;

    /**
     * Total pixels to travel: configured scroll distance plus the measured width, truncated to
     * int.
     */
    protected int duration;

    protected float[] rect = null;

    public FixedDanmaku(Timeline timer) {
        this.timer = timer;
    }

    /**
     * While the duration is still running, x follows the clock and the row offsetY is taken only
     * on the first display. Otherwise, including when there is no controller, the item is hidden
     * and reset to the right edge.
     */
    public void update(DanmakuVisitor danmakuVisitor, float offsetX, float offsetY) {

        if ((controller != null)) {
            if (!isStarted()) {
                startX = computeX(danmakuVisitor, controller.currentTime);
                if (!isShown()) {
                    startY = offsetY;
                    setShown(true);
                }

                return;
            }
            setShown(false);
        }
        startX = danmakuVisitor.getWidth();
    }

    /**
     * Returns null before measuring. The same array is reused and overwritten on each call, so
     * callers must copy it if they need to keep it.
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
     * With a view width of 1000 and 0.3 px/ms, 2000 ms after startTime gives 1000 - 600 = 400.
     */
    protected float computeX(DanmakuVisitor danmakuVisitor, long timeMills) {
        long deltaDuration = timeMills - startTime;
        return danmakuVisitor.getWidth() - deltaDuration * pixelsPerMs;
    }

    /**
     * For example, a scroll distance of 1200, a width of 300 and a duration of 5000 ms give 1500 /
     * 5000 = 0.3 px/ms. width is only valid after super.attach has measured the item.
     */
    public void attach(DanmakuVisitor danmakuVisitor) {
        super.attach(danmakuVisitor);

        duration = (int) (DanmakuConfig.getInstance().getScrollDistance() + this.width);
        pixelsPerMs = ((float) duration / timer.duration);
        startX = danmakuVisitor.getWidth();
    }

    public int getType() {
         return 10;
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
