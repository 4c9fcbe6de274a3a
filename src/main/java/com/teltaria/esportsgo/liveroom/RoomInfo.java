/*
 * Holds one room's id, title, cover, CDN and status, tied to its parser.
 */
package com.teltaria.esportsgo.liveroom;

class RoomInfo {

    final LiveRoomParser parser;
    public String roomId;
    public String title;
    public String cover;
    public String cdn;
    public int status;

    RoomInfo(LiveRoomParser liveRoomParser) {
        this.parser = liveRoomParser;
    }
}
