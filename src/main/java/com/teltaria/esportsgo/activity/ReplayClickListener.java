/*
 * Replay button handler: hides the exit dialog and, for a paused on-demand video, restarts it from
 * the beginning.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

class ReplayClickListener implements View.OnClickListener
{
    final MediaPlayerActivityTencent activity;

    ReplayClickListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.setVisibility(View.GONE);
        if (activity.paused && activity.videoInfo.type == VideoDao.TYPE_DEMAND)
        {
            activity.mediaPlayer.seekTo(0);
            activity.resumePlay();
            ((TextView) activity.findViewById(R.id.video_cancel_text)).setText("取消");
            // Restores the dialog's regular background and cancel label so it can act as an exit
            // prompt again.
            activity.exitDialog.setBackgroundResource(R.drawable.exit);
        }
    }
}
