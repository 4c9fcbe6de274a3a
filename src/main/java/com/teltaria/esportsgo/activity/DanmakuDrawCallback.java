/*
 * Danmaku draw callback whose hooks take no action, so neither preparation nor timer updates
 * change the activity or the danmaku view.
 */
package com.teltaria.esportsgo.activity;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuDrawCallback implements DrawHandler.Callback
{
    final MediaPlayerActivity activity;

    DanmakuDrawCallback(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void prepared() {
        ;
    }

    @Override
    public void updateTimer(DanmakuTimer timer)
    {
        return;
    }
}
