package com.teltaria.esportsgo.liveroom;

import com.a.a.y;

/**
 * 获取房间信息
 */

class RoomResponseListener implements y {
    final EsportsRequestManager requestManager;

    RoomResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }


    @Override
    public void a(Object o) {
        onRoomResponse((String) o);
    }

    public void onRoomResponse(String response) {
        requestManager.roomCallback.onRoomResult(response);
    }
}
