// Stand-in for DanmakuFlameMaster (bullet-comment library): the parser base the players extend to
// give the view its preloaded items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus danmakus;

    /** The items from parse(), parsed once. */
    public IDanmakus getDanmakus() {
        if (danmakus == null)
            danmakus = parse();
        return danmakus;
    }

    protected abstract IDanmakus parse();
}
