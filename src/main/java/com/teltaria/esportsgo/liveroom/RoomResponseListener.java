/*
 * Passes a viewer-count response body to the manager's roomCallback. The callback must be set
 * through setRoomCallback before the response arrives, since it is called without a null check.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.Response;

/**
 * 获取房间信息
 */

class RoomResponseListener implements Response.Listener {
    final EsportsRequestManager requestManager;

    RoomResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }


    @Override
    public void onResponse(Object o) {
        onRoomResponse((String) o);
    }

    public void onRoomResponse(String response) {
        requestManager.roomCallback.onRoomResult(response);
    }
}
