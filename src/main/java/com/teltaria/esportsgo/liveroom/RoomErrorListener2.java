/*
 * Volley error listener for the room request. It logs the failure and posts message 2 to the
 * owning parser's handler, so the failure is handled on that handler's thread.
 */
package com.teltaria.esportsgo.liveroom;

import android.util.Log;

class RoomErrorListener2 implements com.android.volley.Response.ErrorListener {

    final LiveRoomParser owner;
    RoomErrorListener2(LiveRoomParser parser) {
        owner = parser;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("LiveRoomParser", "fail response, error = " + error.getMessage());
        owner.handler.sendEmptyMessage(2);
    }
}
