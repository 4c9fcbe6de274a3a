/*
 * Turns pushed room messages into danmaku: each message is a JSON array of objects carrying
 * roomId, type and content, and only entries whose roomId and type match the current video are
 * passed to sendDanmaku.
 */
package com.teltaria.esportsgo.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.teltaria.esportsgo.liveroom.PushListener;

class RoomMessageListener implements PushListener {
    final MediaPlayerActivityTencent playerActivity;

    RoomMessageListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onMessage(final String msg) {
        // The try wraps the whole loop, so one malformed entry ends processing, and later entries
        // in the same message are dropped.
        try {
            final JSONArray msgArray = new JSONArray(msg);
            for (int i = 0; i < msgArray.length(); i++) {
                final JSONObject msgObj = msgArray.getJSONObject(i);
                final int roomId = msgObj.getInt("roomId");
                final int type = msgObj.getInt("type");
                if (roomId == playerActivity.videoInfo.id && type == playerActivity.videoInfo.type) {
                    final String content = msgObj.getString("content");
                    playerActivity.sendDanmaku(content);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
