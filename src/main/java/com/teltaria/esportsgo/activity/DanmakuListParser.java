/*
 * Danmaku parser that yields an empty collection, so the danmaku view starts with no preloaded
 * comments and shows only ones added later.
 */
package com.teltaria.esportsgo.activity;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class DanmakuListParser extends BaseDanmakuParser
{
    final MediaPlayerActivity activity;

    DanmakuListParser(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    /**
     * Factory for the collection that parse returns; a subclass can override it to supply another
     * Danmakus instance.
     */
    protected Danmakus createDanmakus() {
        return new Danmakus();
    }

    @Override
    protected IDanmakus parse()
    {
        Danmakus danmakus = createDanmakus();
        return danmakus;
    }
}
