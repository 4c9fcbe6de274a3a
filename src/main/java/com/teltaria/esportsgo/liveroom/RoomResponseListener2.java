/*
 * Volley success listener for the room request that passes the response body to the owning
 * parser's handler as message 0.
 */
package com.teltaria.esportsgo.liveroom;

import android.os.Bundle;
import android.os.Message;

class RoomResponseListener2 implements com.android.volley.Response.Listener {

    final LiveRoomParser owner;
    final boolean refresh;

    RoomResponseListener2(LiveRoomParser parser, boolean refresh) {
        owner = parser;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object params) {
        sendRoomMessage((String) params);
    }

    /**
     * The Bundle carries the JSON under roomJson and the refresh flag given to requestRoomInfo
     * under checkStatus.
     */
    public void sendRoomMessage(String json) {
        Message msg = new Message();
        msg.what = 0;
        Bundle b = new Bundle();
        b.putString("roomJson", json);
        b.putBoolean("checkStatus", refresh);
        msg.setData(b);
        owner.handler.sendMessage(msg);
    }
}
