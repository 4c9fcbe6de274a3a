// Stand-in for the player SDK's bullet timeline (not available): how long an item stays on screen.
package com.tencent.qqlive.mediaplayer.bullet.logic;

public class Timeline {
    public long duration;
}
