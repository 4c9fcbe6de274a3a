/*
 * Handles events from the danmu TcpSession for one LiveRoomParser. On connect it sends a
 * svrisokreq probe. Each received packet has its 12-byte header stripped and its JSON dispatched
 * on cmdid. svrisokresp starts heartbeats and stops the connect task, loginresp success posts
 * message 3 to the handler, and chat messages go to the parser's messageListener. Any error,
 * including a packet too short to hold a body, is printed and that packet is dropped.
 */
package com.teltaria.esportsgo.liveroom;

import android.os.Message;
import android.util.Log;

import com.teltaria.esportsgo.R;

import java.util.Timer;

import org.json.JSONObject;

class SocketListener implements ConnectionListener {

    final LiveRoomParser owner;

    SocketListener(LiveRoomParser parser) {
        owner = parser;
    }

    @Override
    public void onConnected() {
        Log.d("LiveRoomParser", "socket connected");
        JSONObject hello = new JSONObject();

        try {
            hello.put("cmdid", "svrisokreq");
            // 发送请求
            synchronized (owner) {
                owner.danmuClient.sendJson(hello, false);
            }
            Log.d("LiveRoomParser", "send svrisokreq");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(byte[] data) {
        try {
            String dataInfo = new String(owner.stripBytes(data, 12)); // 去掉 12 字节头部
            JSONObject obj = new JSONObject(dataInfo);
            String command = obj.getString("cmdid");
            String msgContent;
            Message message;

            if (command.equals("svrisokresp")) {
                int ret = obj.getInt("ok");

                if (ret == 1) {
                    Log.d("LiveRoomParser", "get svrisokresp");
                    // Cancelling the earlier heartbeat first stops a repeated svrisokresp from
                    // stacking two heartbeat schedules.
                    if (owner.heartbeatTask != null) {
                        owner.heartbeatTask.cancel();
                    }

                    owner.heartbeatTask = new HeartbeatTask(owner);

                    // 发送心跳包
                    if (owner.timer == null) {
                        owner.timer = new Timer(true);
                    }
                    // The first heartbeat goes out after 1 s, and later ones every 29 s.
                    owner.timer.schedule(owner.heartbeatTask, 1000, 29000);

                    // stop connecting task
                    if (owner.connectTask != null) {
                        owner.connectTask.cancel();
                    }

                    owner.ackReceived = false;
                } else {
                    Log.e("LiveRoomParser", "socket hellocommand fail, ret = " + ret);
                }
            } else if (command.equals("loginresp")) {
                int code = obj.getInt("result");

                if (code == 0) {
                    Log.d("LiveRoomParser", "login successfully");

                    // notify login success
                     message = new Message();
                    message.what = 3;
                    owner.handler.sendMessage(message);
                } else {
                    Log.d("LiveRoomParser", "login fail");
                }

            } else if (command.equals("chatmessage") || command.equals("thirdchatmsg")) {
                msgContent = obj.getString("content");
                // Chat text that starts with the ban_msg string resource is not forwarded.
                // messageListener must be set, or the exception drops the packet.
                if (!msgContent.startsWith(owner.context.getString(R.string.ban_msg))) {
                    owner.messageListener.onError(msgContent);
                }

                Log.d("LiveRoomParser", "chatmessage: " + msgContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {

    }
}
