/*
 * Seek-completion listener for the player that takes no action when a seek finishes; it stores the
 * activity reference like the other player listeners.
 */
package com.teltaria.esportsgo.activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class SeekCompleteListener2 implements TVK_IMediaPlayer.OnSeekCompleteListener {
    final MediaPlayerActivityTencent playerActivity;

    SeekCompleteListener2(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onSeekComplete(final TVK_IMediaPlayer mp) {
    }
}
