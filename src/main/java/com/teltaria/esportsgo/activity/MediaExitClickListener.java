/*
 * Leaves the player screen: it pauses the media player and the danmaku view where each exists,
 * finishes the activity and sets its finished flag.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

class MediaExitClickListener implements View.OnClickListener {
    final MediaPlayerActivity mediaActivity;

    MediaExitClickListener(MediaPlayerActivity mediaActivity) {
        this.mediaActivity = mediaActivity;
    }

    @Override
    public void onClick(View v) {
        if (mediaActivity.mediaPlayer != null) {
            mediaActivity.mediaPlayer.pause();
        }
        if (mediaActivity.danmakuView != null) {
            mediaActivity.danmakuView.pause();
        }
        mediaActivity.finish();
        // finish() only schedules the close, so the activity is still alive after this call and
        // the flag records that it is leaving.
        mediaActivity.finished = true;
    }
}
