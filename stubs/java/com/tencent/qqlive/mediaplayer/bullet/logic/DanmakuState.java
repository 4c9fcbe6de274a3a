// Stand-in for the player SDK's bullet item states (not available).
package com.tencent.qqlive.mediaplayer.bullet.logic;

public class DanmakuState {
    public static final int SHOWN = 1;
    public static final int MEASURED = 2;
}
