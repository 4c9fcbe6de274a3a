/*
 * Supplies the parser for the player's danmaku view: parse builds a fresh empty Danmakus
 * collection, so the view starts with no preloaded comments from this parser.
 */
package com.teltaria.esportsgo.activity;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class DanmakuParserImpl extends BaseDanmakuParser {
    final MediaPlayerActivityTencent playerActivity;

    DanmakuParserImpl(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    /**
     * Each call returns a new instance, so no collection is shared between parses.
     */
    protected Danmakus createDanmakus() {
        return new Danmakus();
    }

    @Override
    protected IDanmakus parse() {
        return createDanmakus();
    }
}
