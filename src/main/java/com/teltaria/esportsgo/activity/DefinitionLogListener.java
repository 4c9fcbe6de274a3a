/*
 * Logs the name of each entry in the definition list carried by the network video info the player
 * delivers; nothing is stored or selected here.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

import java.util.ArrayList;

class DefinitionLogListener implements TVK_IMediaPlayer.OnNetVideoInfoListener
{
    final MediaPlayerActivityTencent activity;

    DefinitionLogListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo videoInfo)
    {
        ArrayList<TVK_NetVideoInfo.DefnInfo> definitionList = videoInfo.getDefinitionList();
        // One log line per entry; an empty list produces no output.
        for (int i = 0; i < definitionList.size(); ++i)
        {
            Log.d("MediaPlayerActivity", "DefnName = " + definitionList.get(i).getmDefn());
        }
    }

}
