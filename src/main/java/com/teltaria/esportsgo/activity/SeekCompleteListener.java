/*
 * Seek-complete listener that takes no action when the media player finishes a seek.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    final MediaPlayerActivity activity;

    SeekCompleteListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
    }
}
