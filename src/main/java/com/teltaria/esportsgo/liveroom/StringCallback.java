/*
 * Receives the raw body of a viewer-count reply from RoomResponseListener.
 */
package com.teltaria.esportsgo.liveroom;

public interface StringCallback {
    void onRoomResult(String s);
}
