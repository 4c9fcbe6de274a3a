/*
 * Logs every media player error with its what and extra codes, and reports the error as handled.
 */
package com.teltaria.esportsgo.activity;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayerActivity mediaActivity;

    MediaErrorListener(MediaPlayerActivity mediaActivity) {
        this.mediaActivity = mediaActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MediaPlayerActivity", "MediaPlayerError, what = " + what + ", extra = " + extra);
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
