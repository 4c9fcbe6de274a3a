/*
 * Video-size listener that ignores size changes; layout is applied through setVideoLayout when the
 * player is prepared.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener
{
    final MediaPlayerActivity activity;

    VideoSizeChangedListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
