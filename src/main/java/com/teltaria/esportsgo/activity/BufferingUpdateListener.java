/*
 * Logs each buffering percentage the media player reports; no player or view state changes.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener
{
    final MediaPlayerActivity activity;

    BufferingUpdateListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("MediaPlayerActivity", "buffer perecnt = "+percent);
    }
}
