// Stand-in for the player SDK's keep-alive rule (not available): the server's Keep-Alive timeout,
// else 30 seconds.
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        long ms = DefaultConnectionKeepAliveStrategy.INSTANCE.getKeepAliveDuration(response, context);
        return ms > 0 ? ms : 30 * 1000L;
    }
}
