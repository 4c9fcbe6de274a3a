package com.teltaria.esportsgo.liveroom;

import com.a.a.ad;
import com.a.a.x;

class RoomErrorListener implements x {
    final EsportsRequestManager requestManager;

    RoomErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void a(ad arg0) {

    }
}
