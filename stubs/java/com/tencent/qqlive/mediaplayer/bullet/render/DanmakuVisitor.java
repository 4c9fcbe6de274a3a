// Stand-in for the player SDK's bullet renderer (not available): what items ask of it.
package com.tencent.qqlive.mediaplayer.bullet.render;

import com.tencent.qqlive.mediaplayer.bullet.danmaku.BaseDanmaku2;

public interface DanmakuVisitor {
    void measure(BaseDanmaku2 item);

    void visit(BaseDanmaku2 item);

    int getWidth();
}
