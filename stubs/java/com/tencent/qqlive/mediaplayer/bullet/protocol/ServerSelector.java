// Stand-in for the player SDK's server selector (not available): the address to send to is the
// one NACManager currently picks (domain, fetched server list or fixed address).
package com.tencent.qqlive.mediaplayer.bullet.protocol;

public class ServerSelector {
    private static final ServerSelector instance = new ServerSelector();

    public static ServerSelector getInstance() {
        return instance;
    }

    public ServerAddress getServerAddress() {
        return NACManager.getInstance().getAddress();
    }

    /** A host, its port, and where it came from (1 domain, 2 fixed address, 3 fetched list). */
    public static class ServerAddress {
        public final String host;
        public final String port;
        public final int type;

        public ServerAddress(String host, String port, int type) {
            this.host = host;
            this.port = port;
            this.type = type;
        }
    }
}
