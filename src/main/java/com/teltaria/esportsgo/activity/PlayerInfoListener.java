/*
 * Mirrors the player's buffering state in the UI. Info code 21, logged as buffering start, shows
 * the loading view, hides the small speed label, pauses danmaku and sets buffering. Code 22,
 * logged as buffering end, hides the loading view and background and resumes danmaku. Other codes
 * are ignored, and true is returned for every code.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.view.View;

import com.teltaria.esportsgo.R;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class PlayerInfoListener implements TVK_IMediaPlayer.OnInfoListener {
    final MediaPlayerActivityTencent playerActivity;

    PlayerInfoListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public boolean onInfo(final TVK_IMediaPlayer mp, final int what, final Object detail) {
        switch (what) {
            case 21:
                Log.d("MediaPlayerActivity", "MEDIA_INFO_BUFFERING_START");
                playerActivity.loadingView.setVisibility(View.VISIBLE);
                playerActivity.findViewById(R.id.speed_mini).setVisibility(View.GONE);
                playerActivity.danmakuView.pause();
                // buffering makes PlayerHandler's message 3 skip hiding the loading visuals.
                playerActivity.buffering = true;
                break;
            case 22:
                playerActivity.loadingView.setVisibility(View.GONE);
                playerActivity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
                playerActivity.danmakuView.resume();
                Log.d("MediaPlayerActivity", "MEDIA_INFO_BUFFERING_END");
                break;
            default:
                break;
        }
        return true;
    }
}
