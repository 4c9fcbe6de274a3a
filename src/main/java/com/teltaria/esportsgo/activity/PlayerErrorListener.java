/*
 * Reports a player error by logging errorType and playerErrorCode and showing a short toast with
 * playerType and errorType. It does not stop or reset playback, and it returns false to the
 * player.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PlayerErrorListener implements TVK_IMediaPlayer.OnErrorListener {
    final MediaPlayerActivityTencent playerActivity;

    PlayerErrorListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public boolean onError(final TVK_IMediaPlayer mp, final int playerType,
                           final int errorType, final int playerErrorCode, final String detailInfo,
                           final Object reserve) {

        Log.d("MediaPlayerActivity",
                "MediaPlayerError, what = " + errorType + ", extra = " + playerErrorCode);
        Toast.makeText(playerActivity.getApplicationContext(),
                "视频播放失败(" + playerType + ", " + errorType + ")", Toast.LENGTH_SHORT).show();
        return false;
    }
}
