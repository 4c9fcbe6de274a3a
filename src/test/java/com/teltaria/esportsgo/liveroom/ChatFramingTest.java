/*
 * Checks the bytes the chat session puts on the wire against frames built by hand. A loopback
 * server socket accepts the session's connection, three messages are sent, and the peer reads them
 * back in send order, each sliced by its expected length. A wrong length or code therefore shifts
 * or breaks every later comparison, not just its own.
 */
package com.teltaria.esportsgo.liveroom;

import org.json.JSONObject;
import org.junit.Test;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;

/** The chat client's framing: 0xCC 0xBB, int32 LE 0, int32 LE body length in bytes, uint16 LE code, then the body. */
public class ChatFramingTest {
    /**
     * Listener with empty callbacks, since only the outgoing bytes are checked.
     */
    private static final ConnectionListener QUIET = new ConnectionListener() {
        public void onClosed() {
        }

        public void onConnected() {
        }

        public void onData(byte[] data) {
        }
    };

    /**
     * Only byte 6 of the length is set, so this builder holds for bodies under 256 bytes; the zero
     * bytes 2 to 5 and 7 to 9 fill out the two int32 fields, and code 10073 (0x2759) lands as 0x59
     * then 0x27.
     */
    private static byte[] packet(int code, String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[12 + b.length];
        p[0] = (byte) 0xCC;
        p[1] = (byte) 0xBB;
        p[6] = (byte) b.length;
        p[10] = (byte) code;
        p[11] = (byte) (code >> 8);
        System.arraycopy(b, 0, p, 12, b.length);
        return p;
    }

    private static byte[] read(DataInputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    @Test
    public void helloLoginAndHeartbeatAreFramedWithTheirCodesAndByteLengths() throws Exception {
        // Port 0 takes any free port, and a backlog of one is enough for the single session that
        // connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpSession session = new TcpSession(null, "127.0.0.1", server.getLocalPort(), QUIET);
            try (Socket peer = server.accept()) {
                // The timeout stops readFully from blocking forever if fewer bytes arrive than a
                // frame expects.
                peer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                String hello = "{\"cmdid\":\"svrisokreq\"}";
                String login = "{\"nickname\":\"\u6e38\u5ba2\"}";
                session.sendJson(new JSONObject(hello), false);
                session.sendJson(null, true);
                session.sendJson(new JSONObject(login), true);
                // The hello body is ASCII, so its 22 characters are also its 22 bytes.
                assertArrayEquals(packet(1000, hello), read(in, 12 + hello.length()));
                assertArrayEquals(packet(10073, ""), read(in, 12));
                // The login body's two escaped characters take three UTF-8 bytes each, so its 17
                // characters make 21 bytes; the length field must count bytes, not chars.
                assertArrayEquals(packet(10000, login), read(in, 12 + login.getBytes(StandardCharsets.UTF_8).length));
            } finally {
                session.close();
            }
        }
    }
}
