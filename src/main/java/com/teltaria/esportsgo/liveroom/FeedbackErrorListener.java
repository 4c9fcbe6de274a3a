package com.teltaria.esportsgo.liveroom;

import com.a.a.ad;
import com.a.a.x;

class FeedbackErrorListener implements x {
    final EsportsRequestManager requestManager;

    FeedbackErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void a(ad arg0) {
    }
}
