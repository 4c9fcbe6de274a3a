package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.videolist.VideoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TencentPlayerTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** Boots and presses OK on the home tile of demand 5 (Tencent-sourced): down to the banner, right, up. */
    static MediaPlayerActivityTencent open(Host host) {
        host.boot();
        host.key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        MediaPlayerActivityTencent a = (MediaPlayerActivityTencent) host.top();
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 5000);
        return a;
    }

    /** Menu (focus on the first bar button), right to bar button i, OK. */
    static void barButton(Host host, int i) {
        host.key(KeyEvent.KEYCODE_MENU);
        for (int k = 0; k < i; k++) host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Up into the open submenu (it lands on the last entry, the entries above it follow), ups times, then OK. */
    static void entry(Host host, int ups) {
        for (int k = 0; k < ups; k++) host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void playsSwitchesPausesSeeksKeepsFavouriteAndEnds() {
        Host host = new Host();
        MediaPlayerActivityTencent a = open(host);
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(Host.servers.backend.requests().stream().anyMatch(r -> r.contains("tvk_getVinfo.action?vid=t00125x5vid&defn=shd")));
        VideoDao dao = new VideoDao(a);
        assertTrue(VideoDbHelper.hasVideoRecord(dao, 5, VideoDao.TYPE_DEMAND, "History"));
        assertEquals("全明星赛回顾", ((TextView) a.findViewById(R.id.player_title)).getText().toString());
        // The loading background gives way to the small speed label once playing.
        host.settleUntil(() -> a.findViewById(R.id.speed_mini).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.speed_mini).getVisibility());

        // Definition: button 1, then the second entry (hd).
        barButton(host, 1);
        entry(host, 1);
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 5000);
        assertTrue(Host.servers.backend.requests().stream().anyMatch(r -> r.contains("vid=t00125x5vid&defn=hd")));
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(1, a.buttonStates[1]);

        // Favourite on, then off: the icon and the table follow.
        barButton(host, 5);
        assertTrue(VideoDbHelper.hasVideoRecord(dao, 5, VideoDao.TYPE_DEMAND, "Favourite"));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(VideoDbHelper.hasVideoRecord(dao, 5, VideoDao.TYPE_DEMAND, "Favourite"));
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.player_button_bar).getVisibility());

        // OK pauses, OK again plays; right seeks 15 s ahead.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.pauseIcon.getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(a.mediaPlayer.isPlaying());
        long before = a.mediaPlayer.getCurrentPostion();
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.mediaPlayer.getCurrentPostion() >= before + 15000);

        // Played to the end (60 s): the end screen.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.settleUntil(() -> a.exitDialog.getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, a.exitDialog.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.video_cancel_button).getVisibility());

        // The Home key closes the player.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(host.settle(300) instanceof MainActivity);
    }

    @Test
    public void preRollAdCountsDownIgnoresOkThenThePlayerPlaysTheVideo() {
        Host host = new Host();
        host.boot();
        // Tab "分类", down, right twice, down: the tile of demand 6, whose video info names a 4 s ad.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        MediaPlayerActivityTencent a = (MediaPlayerActivityTencent) host.top();
        host.settleUntil(() -> a.adTimerText.getVisibility() == View.VISIBLE, 5000);
        assertTrue(a.mediaPlayer.isPlayingAD());
        assertTrue(a.adTimerText.getText().toString().matches("广告倒计时：[0-4] 秒"));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(a.mediaPlayer.isPlaying());
        host.settleUntil(() -> !a.mediaPlayer.isPlayingAD() && a.mediaPlayer.isPlaying(), 8000);
        assertEquals(View.GONE, a.adTimerText.getVisibility());
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void barButtonsPushedMessagesAndExitDialog() {
        Host host = new Host();
        MediaPlayerActivityTencent a = open(host);
        // Danmaku off (button 0, second entry), ratio 4:3 (button 4, third entry), QR panel (button 3).
        barButton(host, 0);
        entry(host, 1);
        assertFalse(a.danmuEnabled);
        assertEquals(View.INVISIBLE, ((View) a.danmakuView).getVisibility());
        barButton(host, 4);
        entry(host, 2);
        assertEquals(4 * (720 / 3), a.findViewById(R.id.surface_view).getLayoutParams().width);
        host.key(KeyEvent.KEYCODE_BACK);
        barButton(host, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_qr).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.qr_pic)).getDrawable());
        host.key(KeyEvent.KEYCODE_BACK);

        // A push for this video becomes a bullet comment; one for another video does not.
        ShadowLog.clear();
        a.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(a.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "[{\"roomId\":5,\"type\":1,\"content\":\"好球\"},"
                        + "{\"roomId\":6,\"type\":1,\"content\":\"别处\"}]"));
        host.settle(300);
        assertEquals(1, ShadowLog.getLogsForTag("MediaPlayerActivity").stream().filter(l -> l.msg.startsWith("danmaku = ")).count());

        // Back opens the exit dialog; cancel closes it, confirm leaves.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, a.exitDialog.getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, a.exitDialog.getVisibility());
        assertTrue(a.mediaPlayer.isPlaying());
        host.key(KeyEvent.KEYCODE_BACK);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(host.key(KeyEvent.KEYCODE_DPAD_CENTER) instanceof MainActivity);
    }
}
