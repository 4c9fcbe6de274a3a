// Stand-in for the Tencent video player SDK (TVK): the player interface and its listeners, only the
// members the app calls. Implemented by logic.MediaPlayerManager over android.media.MediaPlayer.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_IMediaPlayer {

    /** Asks for the vid's stream in the definition, then prepares it; it does not start playing. */
    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
                         String definition, long startPosition, long skipEndPosition);
    void start();
    void pause();
    void stop();
    void release();

    /** Before the video is prepared the position is kept and applied once it is. */
    void seekTo(int position);
    boolean isPlaying();
    boolean isPlayingAD();
    long getCurrentPostion();
    long getDuration();
    int getVideoWidth();
    int getVideoHeight();

    /** Reopens the vid in the definition, keeping the position. */
    void switchDefinition(String definition);
    void startPlayDanmu();
    void stopPlayDanmu();
    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnVideoPreparedListener(OnVideoPreparedListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnPreAdListener(OnPreAdListener listener);

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer mp, int model, int what, int extra, String detailInfo, Object info);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TVK_IMediaPlayer mp);
    }

    interface OnPreAdListener {
        void onPreAdPrepared(TVK_IMediaPlayer mp, long adDuration);
        void onPreAdPreparing(TVK_IMediaPlayer mp);
    }

    /** what: 21 buffering starts, 22 buffering ends. */
    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mp);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo info);
    }

    /** The bullet comment callback type that the SDK's bullet controller names. */
    interface DanmuCallback {
    }
}
