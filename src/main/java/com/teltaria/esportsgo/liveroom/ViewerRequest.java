package com.teltaria.esportsgo.liveroom;

import com.a.a.x;
import com.a.a.y;

import java.util.HashMap;
import java.util.Map;

class ViewerRequest extends com.a.a.a.y {
    final EsportsRequestManager requestManager;
    final int viewerId;

    ViewerRequest(EsportsRequestManager requestManager, int i, String s,
                  y listener, x error, int id) {
        super(i, s, listener, error);
        this.requestManager = requestManager;
        viewerId = id;
    }

    @Override
    protected Map n() {
        Map map = new HashMap();
        map.put("uid", String.valueOf(viewerId));
        return map;
    }
}
