/*
 * Owns a TcpClient started on its own thread for one host and port, and frames JSON messages as
 * packets for it. Each packet has a 12-byte header: two fixed bytes, a zero 4-byte field, a 4-byte
 * little-endian body length and a 2-byte type code. The body bytes follow the header. The type
 * code is 10000 or 1000 depending on flag, and 10073 for the bodyless heartbeat.
 */
package com.teltaria.esportsgo.liveroom;

import org.json.JSONObject;

public class TcpSession {
    private Thread thread;
    private TcpClient tcpClient;

    final LiveRoomParser parser;

    public TcpSession(LiveRoomParser liveRoomParser, String ip, int port, ConnectionListener connectionListener) {
        this.parser = liveRoomParser;
        this.tcpClient = new TcpClient(connectionListener);
        this.tcpClient.setAddress(ip, port);
        this.thread = new Thread(this.tcpClient);
        this.thread.start();
    }

    // Writes the low "length" bytes of value in little-endian order starting at "start".
    private void writeIntLE(byte[] buffer, int start, int length, int value) {
        int offset = 0;
        for (int index = start; index < start + length; ++index) {
            // Example: value 10073 with length 2 writes 0x59 then 0x27, because 10073 is 0x2759.
            buffer[index] = (byte)(0xFF & value >> offset);
            offset += 8;
        }
    }

    private byte[] buildHeartbeatPacket() {
        byte[] packet = new byte[12];
        packet[0] = -52;
        packet[1] = -69;
        this.writeIntLE(packet, 2, 4, 0);
        this.writeIntLE(packet, 6, 4, 0);
        this.writeIntLE(packet, 10, 2, 10073);
        return packet;
    }

    private byte[] buildJsonPacket(JSONObject jsonObject, boolean flag) {
        int index = 0;
        // getBytes uses the platform default charset, so the length field counts encoded bytes,
        // not characters.
        byte[] body = jsonObject.toString().getBytes();
        byte[] packet = new byte[12 + body.length];
        packet[0] = -52;
        packet[1] = -69;
        this.writeIntLE(packet, 2, 4, 0);
        this.writeIntLE(packet, 6, 4, body.length);
        if (flag) {
            this.writeIntLE(packet, 10, 2, 10000);
        } else {
            this.writeIntLE(packet, 10, 2, 1000);
        }
        while (index < body.length) {
            packet[index + 12] = body[index];
            ++index;
        }
        return packet;
    }

    public void close() {
        this.tcpClient.stop();
    }

    /**
     * A null object sends the 12-byte heartbeat, and flag is ignored.
     */
    public void sendJson(JSONObject jsonObject, boolean flag) {
        if (jsonObject != null) {
            this.tcpClient.enqueue(this.buildJsonPacket(jsonObject, flag));
            return;
        }
        this.tcpClient.enqueue(this.buildHeartbeatPacket());
    }
}
