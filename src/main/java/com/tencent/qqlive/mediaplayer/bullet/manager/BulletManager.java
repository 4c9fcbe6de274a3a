/*
 * Contract for a comment overlay tied to a media player: start it with a player and container,
 * then control playback, visibility, seeking, posting, touches and access to its view.
 */
package com.tencent.qqlive.mediaplayer.bullet.manager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * 控制弹幕管理类
 */
public abstract interface BulletManager {

    void start(TVK_IMediaPlayer mediaPlayer, boolean isFullScreenMode, ViewGroup container);

    void pause();

    void resume();

    void stop();

    void toggle(boolean isShown);

    void seek(long currentPosition);

    void setOnDanmakuClickListener(TVK_IMediaPlayer.DanmuCallback danmuCallback);

    void settargetid(String targetid);

    void addComment(String comment, String comment_uin);

    boolean onTouchEvent(MotionEvent motionEvent);

    View getBulletView();

}
