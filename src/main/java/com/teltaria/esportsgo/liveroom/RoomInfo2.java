/*
 * Holds the uid, gid, sid and timestamp from the viewer response, which buildLoginPacket sends
 * when logging in.
 */
package com.teltaria.esportsgo.liveroom;

public class RoomInfo2 {
    public int timestamp;

    public int userId;
    public int groupId;
    public String sessionId;

    final LiveRoomParser owner;

    public RoomInfo2(LiveRoomParser parser) {
        owner = parser;
    }

}
