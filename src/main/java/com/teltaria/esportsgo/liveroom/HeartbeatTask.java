/*
 * Timer task that sends a heartbeat through the parser's danmu client on each run, passing no JSON
 * body to sendJson. It also resends the login packet while no ack has been recorded.
 */
package com.teltaria.esportsgo.liveroom;

import android.util.Log;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final LiveRoomParser parser;

    HeartbeatTask(LiveRoomParser liveRoomParser) {
        this.parser = liveRoomParser;
    }

    @Override
    public void run() {
        this.parser.danmuClient.sendJson(null, true);
        Log.d("LiveRoomParser", "send heart message");
        if (!this.parser.ackReceived) {
            this.parser.danmuClient.sendJson(this.parser.buildLoginPacket(), true);
            // Setting the flag here sends the login only once, until ackReceived is cleared again.
            this.parser.ackReceived = true;
            Log.d("LiveRoomParser", "send login message");
        }
    }
}
