/*
 * Receives the chat room info response and passes the raw result string to the activity's room
 * client for viewer parsing.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.teltaria.esportsgo.liveroom.StringCallback;

class ChatRoomInfoCallback implements StringCallback
{
    final MediaPlayerActivity activity;

    ChatRoomInfoCallback(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onRoomResult(String result)
    {
        Log.d("MediaPlayerActivity", "getChatRoomInfo rsp");
        activity.roomClient.parseViewerInfo(result);
    }
}
