/*
 * Timer task, scheduled every second by PlayerPreparedListener, that asks the handler to refresh
 * playback progress only while a player exists, the seek bar is visible and the video is playing.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import java.util.TimerTask;

class PreparedProgressTask extends TimerTask {
    final PlayerPreparedListener videoPreparedListener;

    PreparedProgressTask(final PlayerPreparedListener videoPreparedListener) {
        this.videoPreparedListener = videoPreparedListener;
    }

    /**
     * 刷新播放进度的任务
     */
    @Override
    public void run() {
        // Exceptions are caught because one that escapes run() would end the Timer's thread and
        // stop every task scheduled on it.
        try {
            if (videoPreparedListener.playerActivity.mediaPlayer != null
                    && videoPreparedListener.playerActivity.seekBar.getVisibility() == View.VISIBLE
                    && videoPreparedListener.playerActivity.mediaPlayer.isPlaying()) {
                videoPreparedListener.playerActivity.handler.sendEmptyMessage(0);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
