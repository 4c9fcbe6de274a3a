/*
 * Timer task that handles a connect timeout by moving the parser's danmu connection on to the next
 * server in its list. It increments retryCount and restarts through startDanmu with the new index,
 * and it stops retrying once the last server index has been tried.
 */
package com.teltaria.esportsgo.liveroom;

import android.util.Log;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {

    final LiveRoomParser parser;

    ConnectTimeoutTask(LiveRoomParser liveRoomParser) {
        this.parser = liveRoomParser;
    }

    @Override
    public void run() {
        // Example: with 3 servers, retries happen while retryCount is 0 or 1, so indexes 1 and 2
        // are tried. The existing client is closed only from the second retry on.
        if (this.parser.retryCount < this.parser.servers.size() - 1) {
            if (this.parser.retryCount > 0) {
                this.parser.danmuClient.close();
                this.parser.danmuClient = null;
            }
            this.parser.startDanmu(++this.parser.retryCount);
            Log.d("LiveRoomParser", "Connect timeout, start to connect ipIndex = " + this.parser.retryCount);
        }
    }
}
