/*
 * StringRequest that adds one form parameter, uid, holding the id given at construction. Volley
 * reads getParams to build the body of POST and PUT requests, such as the method 1 request that
 * requestViewerCount makes.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class ViewerRequest extends com.android.volley.toolbox.StringRequest {
    final EsportsRequestManager requestManager;
    final int viewerId;

    ViewerRequest(EsportsRequestManager requestManager, int i, String s,
                  Response.Listener listener, Response.ErrorListener error, int id) {
        super(i, s, listener, error);
        this.requestManager = requestManager;
        viewerId = id;
    }

    @Override
    protected Map getParams() {
        Map map = new HashMap();
        map.put("uid", String.valueOf(viewerId));
        return map;
    }
}
