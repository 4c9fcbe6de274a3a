/*
 * Runs the player screen's UI work on the handler's thread, choosing the action by message code: 0
 * updates the seek bar and position, 1 hides the controller, 2 checks whether playback started, 3
 * hides the loading visuals once playing, 4 hides the button bar, 5 shows a danmaku failure toast,
 * 6 shows the network speed from msg.obj, and 7 ticks the ad countdown. Timer tasks post these
 * codes from timer threads. Some cases reach the activity through the weak reference and others
 * through the playerActivity field.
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

class PlayerHandler extends Handler {
    /**
     * Holds the activity weakly; cases 0, 1, 4 and the refresh in case 2 read it through this
     * reference.
     */
    private WeakReference activityRef;
    final MediaPlayerActivityTencent playerActivity;


    public PlayerHandler(final MediaPlayerActivityTencent playerActivity, final MediaPlayerActivityTencent activity) {
        super();
        this.playerActivity = playerActivity;
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final MediaPlayerActivityTencent mp = (MediaPlayerActivityTencent) activityRef.get();
        switch (msg.what) {
            case 0: // 更新播放进度
                final long now = mp.mediaPlayer.getCurrentPostion();
                final long duration = mp.mediaPlayer.getDuration();
                if (duration > 0) {
                    // Progress is scaled in whole seconds to the seek bar's maximum: now 30000,
                    // duration 120000 and max 1000 give 1000*30/120 = 250. A duration under 1000
                    // would make duration/1000 zero, so 0 is used instead.
                    final long position = duration < 1000 ? 0 : mp.seekBar.getMax() * (now / 1000)
                            / (duration / 1000);
                    mp.seekBar.setProgress((int) position);
                    mp.showPosition(now);
                }
                playerActivity.updateDuration();
                break;

            case 1: // 隐藏控制栏
                mp.showController(false, false);
                break;

            case 2: // 检查播放是否失败
                // If the player is playing, the check task rangeTask is cancelled; otherwise the
                // player is refreshed and a play_error toast is shown.
                if (playerActivity.mediaPlayer != null && playerActivity.mediaPlayer.isPlaying()) {
                    playerActivity.rangeTask.cancel();
                } else {
                    mp.refresh(true);
                    Toast.makeText(playerActivity, R.string.play_error, Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            case 3:// 隐藏背景、loading图标
                // Skipped while buffering or when there is no player, which leaves the loading
                // visuals as they are.
                if (playerActivity.mediaPlayer == null || playerActivity.buffering) {
                    break;
                }
                final boolean isPlaying = playerActivity.mediaPlayer.isPlaying();
                if(isPlaying) { // 播放开始
                    // Once playing, statusTask is cancelled so no more message 3 checks are
                    // needed, and the small speed label replaces the loading visuals.
                    playerActivity.statusTask.cancel();
                    playerActivity.findViewById(R.id.video_loading_bg).setVisibility(View.GONE);
                    playerActivity.loadingView.setVisibility(View.GONE);
                    playerActivity.findViewById(R.id.speed_mini).setVisibility(View.VISIBLE);
                }
                Log.d("MediaPlayerActivity", "HANDLER_HIDE_LOADING_BG, isPlaying = " + isPlaying);
                break;

            case 4: // 隐藏按钮栏
                mp.showButtonBar(false, false);
                break;

            case 5:// 弹出消息
                // flag lets the danmaku failure toast appear at most once, until something sets
                // flag again.
                if (playerActivity.flag) {
                    playerActivity.flag = false;
                    Log.d("MediaPlayerActivity", "BaseDanmaku danmuStatus =" + playerActivity.flag);
                    Toast.makeText(playerActivity, R.string.danmu_fail, Toast.LENGTH_LONG).show();
                }
                break;

            case 6: // 更新网速
                final TextView speedText = (TextView) playerActivity.findViewById(R.id.speed);
                final TextView miniSpeedText = (TextView) playerActivity.findViewById(R.id.speed_mini);
                final String speed = (String) msg.obj;
                // A null speed string leaves both speed labels unchanged.
                if (speed != null) {
                    speedText.setText(speed);
                    miniSpeedText.setText(speed);
                    Log.d("MediaPlayerActivity", "Show net speed speed = " + speed);
                }
                break;
            case 7: // 广告倒计时
                // Shows startTime and then decrements it: starting from 15, successive ticks show
                // 15 down to 0, after which the label stays at 0 while further ticks do nothing.
                if (playerActivity.startTime >= 0) {
                    playerActivity.adTimerText.setText("广告倒计时：" + playerActivity.startTime-- + " 秒");
                }
                break;
        }
    }
}
