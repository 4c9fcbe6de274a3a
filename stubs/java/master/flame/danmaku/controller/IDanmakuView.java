// Stand-in for DanmakuFlameMaster (bullet-comment library): the danmaku view interface, only the
// members the players call.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void prepare(BaseDanmakuParser parser);

    void setCallback(DrawHandler.Callback callback);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    void addDanmaku(BaseDanmaku item);

    void removeAllLiveDanmakus();

    /** The danmaku clock in milliseconds: it runs from start() and stands still while paused. */
    long getCurrentTime();
}
