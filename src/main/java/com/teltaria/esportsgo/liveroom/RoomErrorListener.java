/*
 * Error listener for viewer-count requests that ignores errors, so roomCallback receives no call
 * when such a request fails.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class RoomErrorListener implements Response.ErrorListener {
    final EsportsRequestManager requestManager;

    RoomErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {

    }
}
