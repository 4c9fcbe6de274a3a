// Stand-in for DanmakuFlameMaster (bullet-comment library): creates items by type.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** A new item of the type, or null for a type the stand-in does not draw. */
    public static BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL)
            return null;
        return new BaseDanmaku(type);
    }
}
