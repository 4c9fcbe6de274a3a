// Stand-in for the player SDK's bullet controller (not available): the state its built helpers
// (BulletHandler, DanmuTimerTask, PlayMillsUpdater, PraiseHider, PlayStateListener) read. It has
// no (Context, boolean) constructor, so BulletFactory finds none and returns null, as without it.
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

import java.util.Timer;

public class BulletController {

    /** The view that shows the bullets. */
    interface BulletView {
        void start();

        void seekTo(long timeMills);
    }

    Timer mDanmuTimer;
    Handler mHandler = new Handler(Looper.getMainLooper());
    Runnable mTimerTaskRunnable = new PlayMillsUpdater(this);
    View mPraiseAnimTv;
    boolean isStarted;
    boolean mIsLive;
    BulletView mBulletView;
    TVK_IMediaPlayer mPlayer;
    long playMills;
    private final long createTime = System.currentTimeMillis();

    void updateBulletPlayMills() {
        if (mPlayer != null) {
            playMills = mPlayer.getCurrentPostion();
        }
    }

    /** For live, the time since the controller was made. */
    long getLiveTime() {
        return System.currentTimeMillis() - createTime;
    }

    /** The host's sign-in tokens; there is no sign-in here, so none. */
    public static class LoginInfoProvider {
        private static final LoginInfoProvider instance = new LoginInfoProvider();

        public static LoginInfoProvider getInstance() { return instance; }

        public String getWxOpenId() { return null; }

        public String getWxAccessToken() { return null; }

        public String getQqOpenId() { return null; }

        public String getQqAccessToken() { return null; }

        public String getOpenId() { return null; }

        public String getOpenKey() { return null; }

        public String getExtraToken() { return null; }
    }
}
