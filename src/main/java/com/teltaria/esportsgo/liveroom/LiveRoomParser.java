/*
 * Drives a live room: it fetches the room's JSON, works out playable stream URLs and keeps a danmu
 * chat socket alive. Construction stores the context and starts a GET whose result reaches
 * RoomResponseListener2 or RoomErrorListener2, and both post messages to the RoomHandler.
 * parseVideoInfo, parseServers and parseViewerInfo fill videoInfo, servers and roomInfo from the
 * JSON passed to them. parseViewerInfo schedules the connect task on a shared daemon Timer,
 * startDanmu opens a TcpSession to a chosen server, and SocketListener reacts to the server's
 * replies, moving the Timer from connect attempts to heartbeats. stop cancels the Timer and closes
 * the session.
 */
package com.teltaria.esportsgo.liveroom;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.teltaria.esportsgo.MyApp;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomParser {
    /**
     * Maps a CDN id times ten to a format string whose %s takes the room's vid. parseVideoInfo
     * keeps only CDN ids found here, and getPlayUrls formats its URLs from these templates.
     */
    public Map urlTemplates = new UrlTemplateMap(this);
    /**
     * Static, so every instance uses the context of the most recently constructed parser.
     * requestRoomInfo casts it to Activity and its application to MyApp, so it must be such an
     * Activity.
     */
    static Context context;

    private final String roomUrlTemplate =
            "http://www.zhanqi.tv/api/static/live.roomid/%s.json";
    private final String viewerUrl =
            "http://www.zhanqi.tv/api/public/room.viewer?sid=";


    private RoomInfo videoInfo;
    private RoomInfo2 roomInfo;
    private int roomId;
    /**
     * CDN ids from the room JSON, kept as strings, and only those that have a template in
     * urlTemplates.
     */
    private ArrayList cdnIds = new ArrayList();

    /**
     * ServerInfo2 entries filled by parseServers and indexed by startDanmu.
     */
    ArrayList servers;

    TcpSession danmuClient;
    /**
     * One daemon Timer shared by the connect and heartbeat tasks. It is created lazily wherever it
     * is needed, and stop sets it to null because a cancelled Timer rejects new tasks.
     */
    Timer timer;
    HeartbeatTask heartbeatTask;
    ConnectTimeoutTask connectTask;
    boolean ackReceived = false;
    int retryCount = 0;
    private final int maxRetries = 12;

    ParserListener messageListener;
    RoomHandler handler = new RoomHandler(this);

    public LiveRoomParser(Context context, int roomId) {
        LiveRoomParser.context = context;
        this.roomId = roomId;
        requestRoomInfo(false);
    }

    // 初始化弹幕
    void startDanmu(int num) {
        // num must be a valid index into servers, so parseServers has to run successfully first.
        String ip = ((ServerInfo2) servers.get(num)).ip;
        int port = ((ServerInfo2) servers.get(num)).port;
        if (timer == null) {
            timer = new Timer(true);
        }

        // 初始化弹幕
        Log.d("LiveRoomParser", "start to init danmu");
        // The session's thread may connect before this assignment ends: SocketListener.onConnected
        // waits for it on this parser.
        synchronized (this) {
            danmuClient = new TcpSession(this, ip, port, new SocketListener(this));
        }
    }

    // 解析弹幕服务器列表
    void parseServers(JSONObject roomObj) {
        try {
            JSONObject flashVars = roomObj.getJSONObject("flashvars");
            // The server list arrives Base64-encoded inside flashvars.Servers. The decoded bytes
            // become text in the platform default charset and are parsed as JSON holding a "list"
            // array.
            byte[] decodedBytes = Base64.decode(flashVars.getString("Servers"), Base64.DEFAULT);
            String decodeFlashVars = new String(decodedBytes);

            JSONObject serverObj;
            JSONObject serverItem = null;
            JSONArray serverList;

            serverObj = new JSONObject(decodeFlashVars);
            serverList = serverObj.getJSONArray("list");
            // servers is replaced just before the loop, so an error on one entry keeps the entries
            // parsed before it. An error before this line keeps the old list.
            servers = new ArrayList();

            for (int i = 0; i < serverList.length(); i++) {
                serverItem = serverList.getJSONObject(i);
                ServerInfo2 m = new ServerInfo2(this);
                m.ip = serverItem.getString("ip");
                m.port = serverItem.getInt("port");
                m.chatroomId = serverItem.getInt("chatroom_id");
                m.serverId = serverItem.getInt("id");
                servers.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 去掉数据前 startIndex 个字节的头部, 剩余长度不足时返回 null
    final byte[] stripBytes(byte[] data, int startIndex) {
        // For example, a 20-byte packet with startIndex 12 gives len 8 and copies bytes 12 to 19;
        // a packet of 12 bytes or fewer gives null.
        int len = data.length - startIndex;
        byte[] arr = null;
        if (len > 0) {
            arr = new byte[data.length - startIndex];
            for (int i = 0; i < len; i++) {
                arr[i] = data[i + startIndex];
            }
        }
        return arr;
    }

    // 解析房间信息
    final void parseVideoInfo(String json) {
        try {
            JSONObject roomObj = new JSONObject(json);
            videoInfo = new RoomInfo(this);
            videoInfo.roomId = roomObj.getString("vid");
            // brocast arrives as a string and is converted to an Integer; a non-numeric value
            // throws and skips the rest of the parse.
            videoInfo.status = Integer.valueOf(roomObj.getString("brocast"));
            videoInfo.title = roomObj.getString("cdns");
            videoInfo.cover = roomObj.getString("rate");
            videoInfo.cdn = roomObj.getString("review");

            // 解析推流地址, 只把客户端有的地址加入队列
            String[] streamCdns =  videoInfo.title.split("\\|");
            for (int i = 0; i < streamCdns.length; i++) {
                if(urlTemplates.get(Integer.valueOf(streamCdns[i]) * 10) != null) {
                    cdnIds.add(streamCdns[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires roomInfo from a successful parseViewerInfo; the uid, gid, sid and timestamp from
     * that response identify this guest login.
     */
    final JSONObject buildLoginPacket() {
        JSONObject packet = new JSONObject();
        try {
            packet.put("cmdid", "loginreq");
            packet.put("roomid", roomId);
            packet.put("uid", roomInfo.userId);
            packet.put("gid", roomInfo.groupId);
            packet.put("sid", roomInfo.sessionId);
            // 以游客身份登录
            packet.put("nickname", "游客");
            packet.put("t", 0);
            packet.put("r", 1);
            packet.put("timestamp", roomInfo.timestamp);
            packet.put("device", 1);
            packet.put("fhost", "AndroidTv");
            packet.put("isfp", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }


    /**
     * Requires videoInfo from parseVideoInfo. Each kept CDN id is looked up again as id*10, so id
     * "32" uses template 320, and the template is filled with the vid. The result keeps the order
     * of cdnIds.
     */
    public ArrayList getPlayUrls() {
        ArrayList<String> strUrls = new ArrayList<>();
        String roomStr = videoInfo.roomId;

        for(int i = 0; i < cdnIds.size(); i++) {
            String url = String.format((String) urlTemplates.get(Integer.valueOf((String)cdnIds.get(i)) * 10), roomStr);
            strUrls.add(url);
            Log.d("LiveRoomParser", "Url path = " + strUrls);
        }
        return strUrls;
    }


    public void setMessageListener(ParserListener messageListener) {
        this.messageListener = messageListener;
    }

    public void parseViewerInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            // Only code 0 carries data; any other code logs the server's message and schedules no
            // connect task.
            int code = obj.getInt("code");
            if (code == 0) {
                JSONObject obj2 = obj.getJSONObject("data");
                roomInfo = new RoomInfo2(this);
                roomInfo.userId = obj2.getInt("uid");
                roomInfo.groupId = obj2.getInt("gid");
                roomInfo.sessionId = obj2.getString("sid");
                roomInfo.timestamp = obj2.getInt("timestamp");

                if (timer == null) {
                    // 开启timer
                    timer = new Timer(true);
                }

                // 取消之前的连接任务, 再重新设置一个
                if (connectTask != null) {
                    // A TimerTask cannot be scheduled twice, so a fresh ConnectTimeoutTask is
                    // created each time. Cancelling the old one keeps a single connect loop
                    // running.
                    connectTask.cancel();
                }

                connectTask = new ConnectTimeoutTask(this);
                Log.d("LiveRoomParser", "connectTask start");
                // 连接定时任务, 每 5 秒执行一次
                timer.schedule(connectTask, 0, 5000);

            } else {
                Log.e("LiveRoomParser","Get chatroom viewer info error: " + obj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestRoomInfo(boolean refresh) {
        // 获取房间信息 (GET 请求)
        String roomUrl = String.format(roomUrlTemplate, roomId);
        // refresh travels to RoomResponseListener2 and returns to the handler as the checkStatus
        // flag.
        com.android.volley.toolbox.StringRequest roomRequest = new com.android.volley.toolbox.StringRequest(0, roomUrl, new RoomResponseListener2(this, refresh), new RoomErrorListener2(this));

        ((MyApp)((Activity) context).getApplication()).requestQueue.add(roomRequest);
    }

    // 停止弹幕链接
    public void stop() {
        // 关闭计时task
        if (timer != null) {
            // The reference is cleared after cancelling because a cancelled Timer throws on
            // schedule; the next code that needs a timer creates a new one.
            timer.cancel();
            timer = null;
        }

        // 关闭链接
        if(danmuClient != null) {
            danmuClient.close();
        }
    }
}
