// Stand-in for the player SDK's bullet logic listener (not available).
package com.tencent.qqlive.mediaplayer.bullet.logic;

public interface LogicListener {
    void onPlayStarted();

    void onEvent(LogicEvent event);
}
