// Stand-in server: the live rooms' TCP chat server (12-byte framed JSON: hello, login, heartbeat,
// chat relay between the clients of a room), on a loopback port for tests and the start.
package esportsgo.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatServer {
    public static final int HELLO = 1000;
    public static final int REQUEST = 10000;
    public static final int HEARTBEAT = 10073;
    /** Each server write is one packet of at most this many bytes, as the client reads it in one go. */
    private static final int MAX_PACKET = 1024;

    private final ServerSocket serverSocket;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final AtomicInteger heartbeats = new AtomicInteger();

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting clients. */
    public ChatServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Conn conn = new Conn(serverSocket.accept());
                    conns.add(conn);
                    daemon(conn::serve);
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn conn : conns) {
            conn.close();
        }
    }

    /** The number of clients logged in to the room. */
    public int members(int roomId) {
        int n = 0;
        for (Conn conn : conns) {
            if (conn.roomId == roomId) {
                n++;
            }
        }
        return n;
    }

    /** The number of heartbeats taken from all clients. */
    public int heartbeats() {
        return heartbeats.get();
    }

    /**
     * Connects as a client, says hello, logs in to the room and sends one chat message, which the
     * server relays to the room's other clients.
     */
    public void say(int roomId, String text) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port())) {
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            out.write(frame(HELLO, new JSONObject().put("cmdid", "svrisokreq")));
            readFrame(in);
            out.write(frame(REQUEST, new JSONObject().put("cmdid", "loginreq").put("roomid", roomId)
                    .put("uid", 0).put("nickname", "stand-in")));
            readFrame(in);
            out.write(frame(REQUEST, new JSONObject().put("cmdid", "chatmessage").put("content", text)));
            out.flush();
            socket.shutdownOutput();
            // The server closes its side once the message has been relayed.
            while (in.read() != -1) {
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A packet: 0xCC 0xBB, int32 LE 0, int32 LE body length, uint16 LE code, then the body. */
    static byte[] frame(int code, JSONObject json) {
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 0xCC).put((byte) 0xBB).putInt(0).putInt(body.length).putShort((short) code).put(body);
        return buf.array();
    }

    /** Reads one packet and returns its code and body, or null at the end of the stream. */
    static Object[] readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[12];
        try {
            in.readFully(head);
        } catch (java.io.EOFException e) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        if (buf.get(0) != (byte) 0xCC || buf.get(1) != (byte) 0xBB) {
            throw new IOException("bad packet header");
        }
        int length = buf.getInt(6);
        int code = buf.getShort(10) & 0xFFFF;
        if (length < 0 || length > 65536) {
            throw new IOException("bad packet length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return new Object[] {code, new String(body, StandardCharsets.UTF_8)};
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-chat");
        t.setDaemon(true);
        t.start();
    }

    private class Conn {
        final Socket socket;
        volatile int roomId = Integer.MIN_VALUE;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                Object[] packet;
                while ((packet = readFrame(in)) != null) {
                    String body = (String) packet[1];
                    if ((int) packet[0] == HEARTBEAT && body.isEmpty()) {
                        heartbeats.incrementAndGet();
                        continue;
                    }
                    JSONObject json = new JSONObject(body);
                    switch (json.optString("cmdid")) {
                        case "svrisokreq":
                            send(new JSONObject().put("cmdid", "svrisokresp").put("ok", 1));
                            break;
                        case "loginreq":
                            roomId = json.getInt("roomid");
                            send(new JSONObject().put("cmdid", "loginresp").put("result", 0));
                            break;
                        case "chatmessage":
                            if (roomId != Integer.MIN_VALUE) {
                                relay(json.getString("content"));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException | JSONException e) {
                // A broken client is dropped.
            } finally {
                close();
            }
        }

        private void relay(String content) throws JSONException {
            JSONObject message = new JSONObject().put("cmdid", "chatmessage").put("content", content);
            for (Conn other : new ArrayList<>(conns)) {
                if (other != this && other.roomId == roomId) {
                    other.send(message);
                }
            }
        }

        /** One packet per write, with a gap after it so the client reads it as one chunk. */
        synchronized void send(JSONObject json) {
            byte[] packet = frame(REQUEST, json);
            if (packet.length > MAX_PACKET) {
                return; // too long for the client's single read
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet);
                out.flush();
                Thread.sleep(100);
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
