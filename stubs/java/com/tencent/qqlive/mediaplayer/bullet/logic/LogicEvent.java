// Stand-in for the player SDK's bullet clock event (not available): the play time it carries.
package com.tencent.qqlive.mediaplayer.bullet.logic;

public class LogicEvent {
    public long currentTime;
}
