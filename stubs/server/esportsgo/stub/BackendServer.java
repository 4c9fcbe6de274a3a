// Stand-in server: the app's backend (the /esports/*.action API, the chat viewer POST, the live
// room JSON, the TVK video-info route, naming a pre-roll ad where the video's row has one, images,
// the update APK and the activity web page), served on a loopback port from the data files in
// stubs/server/data for tests and the start.
package esportsgo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handle records each request, then routes it by path. The /esports/ actions build JSON from the
 * parsed data files, the viewer POST hands out numbered session ids, and a room path packs the
 * chat server's address into base64 fields. Other suffixes get a generated PNG, a generated zip,
 * the playlist or the web page. The data map and viewer counter are read and changed under the
 * instance lock, so touch, setLatestVersion and closeRoom show in later responses. page and
 * special send an empty body to a client whose timeStamp matches, and loading sends an empty list
 * instead. Before sending, ${base} in the JSON becomes this server's address. A JSONException or
 * RuntimeException becomes a 500 carrying the exception text.
 */
public class BackendServer {
    private static final String[] FILES = {"categories", "tag_demand", "demand", "live", "tag_live",
            "page", "special", "loading", "update"};

    private final HttpServer server;
    private final int chatPort;
    private final Map<String, JSONObject> data = new HashMap<>();
    private final byte[] webPage;
    private final byte[] playlist;
    private final Set<Integer> closedRooms = Collections.synchronizedSet(new HashSet<Integer>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int viewerCount;

    /** Binds 127.0.0.1:port (0 = any free port) and reads every data file of dataDir. */
    public BackendServer(int port, File dataDir, int chatPort) throws IOException {
        this.chatPort = chatPort;
        try {
            for (String name : FILES) {
                byte[] bytes = Files.readAllBytes(new File(dataDir, name + ".json").toPath());
                data.put(name, new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        webPage = Files.readAllBytes(new File(dataDir, "web.html").toPath());
        playlist = Files.readAllBytes(new File(dataDir, "playlist.m3u8").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request taken so far, as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The room's status turns from 4 (open) to 0 (closed). */
    public void closeRoom(int roomId) {
        closedRooms.add(roomId);
    }

    /** Gives page, special or loading data a newer timeStamp, as if it had been edited. */
    public synchronized void touch(String name) throws JSONException {
        JSONObject json = data.get(name);
        json.put("timeStamp", String.valueOf(Long.parseLong(json.getString("timeStamp")) + 1));
    }

    /** The app version that the update check offers. */
    public synchronized void setLatestVersion(int version) throws JSONException {
        data.get("update").put("version", version);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> q = parseQuery(query);
        try {
            if (path.startsWith("/esports/")) {
                String body = action(path.substring(9), q);
                if (body == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/api/public/room.viewer")) {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                sendJson(ex, viewer(parseQuery(form)));
            } else if (path.startsWith("/api/static/live.roomid/") && path.endsWith(".json")) {
                String room = room(path.substring(24, path.length() - 5));
                if (room == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(ex, room);
                }
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(ex, 200, "image/png", png(64, 36, path.hashCode()));
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", playlist);
            } else if (path.equals("/")) {
                send(ex, 200, "text/html; charset=utf-8", webPage);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The body for one /esports/ action, or null for an unknown one. */
    private synchronized String action(String name, Map<String, String> q) throws JSONException {
        switch (name) {
            case "ctgc_getClientCtg.action":
                return fill(data.get("categories"));
            case "ctgc_getClientVCR.action":
                return fill(data.get("tag_demand"));
            case "ctgc_getClientLTCR.action":
                return fill(data.get("tag_live"));
            case "res_getVideoList.action":
                return fill(page(data.get("demand"), q));
            case "litc_getClientLT.action":
                return fill(page(data.get("live"), q));
            case "celc_showData.action":
                return current(data.get("page"), q) ? "" : fill(data.get("page"));
            case "tpic_getCTATC.action":
                return current(data.get("special"), q) ? "" : fill(data.get("special"));
            case "admc_getClientAdImg.action": {
                JSONObject loading = data.get("loading");
                JSONObject out = new JSONObject();
                out.put("timeStamp", loading.getString("timeStamp"));
                JSONArray items = current(loading, q) ? new JSONArray() : loading.getJSONArray("data");
                out.put("count", items.length());
                out.put("data", items);
                return fill(out);
            }
            case "aupg_appUpgrade.action": {
                JSONObject update = data.get("update");
                if (parseInt(q.get("version"), 0) >= update.getInt("version")) {
                    return "{\"code\":0}";
                }
                return fill(new JSONObject().put("code", 1).put("data", update));
            }
            case "vidc_updatePv.action":
                return "{\"code\":0}";
            case "tvk_getVinfo.action":
                return tvkInfo(q.get("vid"), q.get("defn"));
            default:
                return null;
        }
    }

    /** True when the client's timeStamp is the one of the served data. */
    private static boolean current(JSONObject json, Map<String, String> q) throws JSONException {
        return json.getString("timeStamp").equals(q.get("timeStamp"));
    }

    /** The rows start .. start+size-1 of a {"data":[..]} list. */
    private static JSONObject page(JSONObject list, Map<String, String> q) throws JSONException {
        JSONArray rows = list.getJSONArray("data");
        int start = Math.max(0, parseInt(q.get("start"), 0));
        int end = Math.min(rows.length(), start + Math.max(0, parseInt(q.get("size"), rows.length())));
        JSONArray out = new JSONArray();
        for (int i = start; i < end; i++) {
            out.put(rows.get(i));
        }
        return new JSONObject().put("data", out);
    }

    private String tvkInfo(String vid, String defn) throws JSONException {
        JSONArray rows = data.get("demand").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (vid != null && vid.equals(row.optString("TxVid", null))) {
                JSONArray defns = row.getJSONArray("definitions");
                String d = defns.getString(0);
                for (int k = 0; k < defns.length(); k++) {
                    d = defns.getString(k).equals(defn) ? defn : d;
                }
                JSONObject info = new JSONObject().put("vid", vid).put("defn", d).put("definitions", defns)
                        .put("url", base() + "/tvk/" + vid + "/" + d + ".m3u8").putOpt("ad", row.optJSONObject("preAd"));
                return fill(new JSONObject().put("code", 0).put("data", info));
            }
        }
        return "{\"code\":1}";
    }

    private synchronized String viewer(Map<String, String> form) throws JSONException {
        int uid = parseInt(form.get("uid"), -1);
        if (uid < 0) {
            return "{\"code\":1,\"message\":\"bad uid\"}";
        }
        viewerCount++;
        JSONObject info = new JSONObject().put("uid", uid).put("gid", 1000 + viewerCount)
                .put("sid", "sid" + viewerCount).put("timestamp", (int) (System.currentTimeMillis() / 1000));
        return new JSONObject().put("code", 0).put("data", info).toString();
    }

    /** The room JSON of a live video of the data, or null for an unknown id. */
    private synchronized String room(String idText) throws JSONException {
        int id = parseInt(idText, -1);
        JSONArray rows = data.get("live").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getInt("id") == id) {
                JSONObject cdns = new JSONObject().put("vid", "live" + id).put("brocast", "1")
                        .put("cdns", row.getString("cdns")).put("rate", row.getString("rate"))
                        .put("review", row.getString("review"));
                JSONArray list = new JSONArray();
                for (int n = 1; n <= 2; n++) {
                    list.put(new JSONObject().put("ip", "127.0.0.1").put("port", chatPort)
                            .put("chatroom_id", id).put("id", n));
                }
                JSONObject flashvars = new JSONObject().put("cdns", base64(cdns))
                        .put("Servers", base64(new JSONObject().put("list", list)));
                JSONObject room = new JSONObject().put("id", id)
                        .put("status", closedRooms.contains(id) ? "0" : "4").put("flashvars", flashvars);
                return new JSONObject().put("data", room).toString();
            }
        }
        return null;
    }

    private static String base64(JSONObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON text with ${base} replaced by this server's address. */
    private String fill(JSONObject json) {
        return json.toString().replace("${base}", base().replace("/", "\\/"));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid-colour RGB PNG; the colour comes from seed. */
    static byte[] png(int w, int h, int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (64 + (seed & 0x7f));
                row[2 + 3 * x] = (byte) (64 + (seed >> 8 & 0x7f));
                row[3 + 3 * x] = (byte) (64 + (seed >> 16 & 0x7f));
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(typeBytes);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A placeholder package: a zip holding one text entry. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
