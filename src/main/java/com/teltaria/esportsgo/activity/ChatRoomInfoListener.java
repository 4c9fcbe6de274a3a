/*
 * Receives the chat room info response, logs it and hands the raw string to the player activity's
 * playback reporter, which parses the viewer info from it.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.teltaria.esportsgo.liveroom.StringCallback;

class ChatRoomInfoListener implements StringCallback {
    final MediaPlayerActivityTencent playerActivity;

    ChatRoomInfoListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onRoomResult(final String rsp) {
        Log.d("MediaPlayerActivity", "getChatRoomInfo rsp");
        playerActivity.playbackReporter.parseViewerInfo(rsp);
    }
}
