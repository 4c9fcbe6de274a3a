/*
 * Plain mutable holder for three display settings, set together by the constructor.
 */
package com.tencent.qqlive.mediaplayer.bullet.model;

/**
 * 弹幕状态
 */
public class DisplayFlags {

    public boolean enabled;

    public int index;

    public boolean repeat;

    public DisplayFlags(boolean enabled, int index, boolean repeat) {
        this.enabled = enabled;
        this.index = index;
        this.repeat = repeat;
    }
}
