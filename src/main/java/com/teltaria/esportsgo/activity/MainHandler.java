/*
 * Handler that runs the player activity's UI work for numbered messages posted by timer tasks and
 * callbacks. Each msg.what selects one job: 0 refreshes the seek bar and time label, 1 and 4 hide
 * the control and button bars, 2 checks for a play error, 3 hides the loading background, 5
 * reports a danmaku failure once, 6 shows a speed string. The activity is held both directly and
 * through a weak reference, and cases read one or the other.
 */
package com.teltaria.esportsgo.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.esportsgo.R;

import java.lang.ref.WeakReference;

class MainHandler extends Handler
{
    final MediaPlayerActivity activity;
    private WeakReference activityRef;

    public MainHandler(MediaPlayerActivity parent, MediaPlayerActivity target)
    {
        activity = parent;
        activityRef = new WeakReference(target);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // The weak reference is read anew for each message rather than cached.
        MediaPlayerActivity playerActivity = (MediaPlayerActivity) activityRef.get();
        switch (msg.what)
        {
            case 1: // hide the control bar
                playerActivity.showController(false, false);
                break;
            case 0: // refresh the playback time
                int currentPosition = playerActivity.mediaPlayer.getCurrentPosition();
                int duration = playerActivity.mediaPlayer.getDuration();
                if (duration > 0) {
                    // Both times are cut to whole seconds before scaling to the seek bar range:
                    // with max 1000, position 30500 ms and duration 120000 ms give 1000*30/120 =
                    // 250. Durations under one second map to 0, which avoids dividing by
                    // duration/1000 = 0.
                    long pos = duration < 1000 ? 0 : playerActivity.seekBar.getMax() * (currentPosition/1000) / (duration/1000);
                    playerActivity.seekBar.setProgress((int) pos);
                    playerActivity.updateTimeLabel(currentPosition);
                }
                activity.updateDuration();
                break;
            case 2: // play error check
                // Playback counts as failed when there is no player or it is not playing at check
                // time; otherwise the check task is cancelled so it stops firing.
                if(activity.mediaPlayer==null || !activity.mediaPlayer.isPlaying())
                {
                    playerActivity.refreshPlayback(true);
                    Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    activity.delayedTask.cancel();
                }
                break;
            case 3: // hide the loading background
                boolean isPlaying;
                // Skipped once buffering has set spareFlag; BufferingInfoListener then drives the
                // loading views.
                if (activity.mediaPlayer != null && activity.spareFlag != true)
                {
                    isPlaying = activity.mediaPlayer.isPlaying();
                    if (isPlaying)
                    {
                        // With playback confirmed, the speed task stops, the loading views go away
                        // and the small speed label takes their place.
                        activity.speedTask.cancel();

                        activity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
                        activity.loadingView.setVisibility(View.GONE);
                        activity.findViewById(R.id.speed_mini).setVisibility(View.VISIBLE);
                    }
                    Log.d("MediaPlayerActivity", "HANDLER_HIDE_LOADING_BG, isPlaying = " + isPlaying);
                }
                break;
            case 4: // hide the button bar
                playerActivity.showButtonBar(false, false);
                break;
            case 5: // danmaku init failed
                // The flag guard shows the toast at most once until danmakuReady is set true
                // again.
                if (activity.danmakuReady)
                {
                    activity.danmakuReady = false;
                    Log.d("MediaPlayerActivity", "BaseDanmaku danmuStatus =" + activity.danmakuReady);
                    Toast.makeText(activity,R.string.danmu_fail, Toast.LENGTH_LONG).show();
                }
                break;
            case 6: // show the net speed
                TextView speedView = (TextView) activity.findViewById(R.id.speed);
                TextView speedMiniView = (TextView) activity.findViewById(R.id.speed_mini);
                // msg.obj must be a String or null; null leaves both speed labels unchanged.
                String speedValue = (String)msg.obj;

                if (speedValue != null)
                {
                    speedView.setText(speedValue);
                    speedMiniView.setText(speedValue);

                    Log.d("MediaPlayerActivity", "Show net speed speed = " + speedValue);
                }

                break;
            default:
                break;
        }

    }
}
