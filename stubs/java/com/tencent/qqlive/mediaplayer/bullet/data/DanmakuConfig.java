// Stand-in for the player SDK's bullet display settings (not available): sizes in pixels scaled
// by the screen density.
package com.tencent.qqlive.mediaplayer.bullet.data;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;

public class DanmakuConfig {
    private static DanmakuConfig instance;
    private final float density = BulletBitmapUtils.getDensity();

    public static synchronized DanmakuConfig getInstance() {
        if (instance == null) {
            instance = new DanmakuConfig();
        }
        return instance;
    }

    public int getDefaultSize() {
        return (int) (18 * density);
    }

    public int getLockedFontSize() {
        return (int) (20 * density);
    }

    public int getMarginLeft() {
        return (int) (8 * density);
    }

    public int getMarginTop() {
        return (int) (4 * density);
    }

    /** How far a scrolling item travels besides its own width. */
    public int getScrollDistance() {
        return BulletBitmapUtils.screenWidth;
    }
}
