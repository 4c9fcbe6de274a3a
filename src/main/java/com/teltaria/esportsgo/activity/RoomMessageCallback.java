/*
 * Takes pushed room messages as a JSON array and sends the content of each message matching the
 * current video's id and type to the danmaku view.
 */
package com.teltaria.esportsgo.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.teltaria.esportsgo.liveroom.PushListener;

class RoomMessageCallback implements PushListener
{
    final MediaPlayerActivity activity;

    RoomMessageCallback(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onMessage(String content)
    {
        try {
            JSONArray array = new JSONArray(content);
            for(int i = 0; i < array.length(); ++i) {
                JSONObject message = array.getJSONObject(i);
                int roomId = message.getInt("roomId");
                int type = message.getInt("type");
                // A message whose room id or type differs from the current video is skipped.
                if (roomId != activity.videoInfo.id || type != activity.videoInfo.type) {
                    continue;
                }

                activity.sendDanmaku(message.getString("content"));
            }
        }
        catch (Exception e) {
            // Any parse error, including a missing key, abandons the rest of the array; messages
            // before it have already been sent.
            e.printStackTrace();
        }
    }
}
