/*
 * One chat server entry parsed from the room's server list; startDanmu connects to its ip and
 * port.
 */
package com.teltaria.esportsgo.liveroom;

public class ServerInfo2 {
    public String ip;
    public int port;
    public int chatroomId;
    public int serverId;

    final LiveRoomParser owner;

    public ServerInfo2(LiveRoomParser parser) {
        owner = parser;
    }

}
