// Stand-in for the Tencent video player SDK (TVK): creates the MediaPlayer-backed player.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

public class TVK_MediaPlayerFactory {

    public static TVK_IMediaPlayer createMediaPlayer(Context context, TVK_PlayerVideoView videoView) {
        return new MediaPlayerManager(context, videoView);
    }
}
