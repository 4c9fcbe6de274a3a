// Stand-in for the player SDK's TVK_IMediaPlayer (not available): only the members the built SDK
// pieces use here (the bullet controller reads the position; BulletManager names DanmuCallback).
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_IMediaPlayer {
    long getCurrentPostion();

    interface DanmuCallback {
    }
}
