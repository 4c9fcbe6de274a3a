/*
 * Tests MediaPlayerActivity on Robolectric's media player shadow. open() boots home, clicks the
 * first tile on page 0 whose tag_para is "1", and waits for playback. The tests cover the stream
 * address built from the video url and the quality, pause and seek keys, the self-hiding
 * controller, the menu bar and its submenus, the exit dialog and the end screen, a return through
 * the lifecycle, the caps on history and favourites, and a url with a percent escape. VideoDao
 * rows and preferences outlast a single test, so tests that count rows clear the tables first.
 */
package com.teltaria.esportsgo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayerTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** From the start: the home screen's first on-demand tile that MediaPlayerActivity plays, opened and prepared. */
    private static MediaPlayerActivity open(Host host) {
        host.boot();
        // The view pager's first child is taken as page 0.
        ViewGroup page = (ViewGroup) ((ViewGroup) host.top().findViewById(R.id.view_pager)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Only the first matching tile is clicked, then the loop stops.
            if ("1".equals(page.getChildAt(i).getTag(R.id.tag_para))) {
                page.getChildAt(i).performClick();
                break;
            }
        }
        host.settle(100);
        MediaPlayerActivity a = (MediaPlayerActivity) host.top();
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 3000);
        return a;
    }

    /**
     * For example, url ".../vod/abc" with "HD" gives ".../vod/abc/HD/abc_HD.m3u8".
     */
    private static String stream(MediaPlayerActivity a, String quality) {
        String url = a.videoInfo.url;
        return url + "/" + quality + "/" + url.substring(url.lastIndexOf('/') + 1) + "_" + quality + ".m3u8";
    }

    private static boolean shown(MediaPlayerActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensPlaysTheHlsStreamAndRecordsHistory() {
        Host host = new Host();
        MediaPlayerActivity a = open(host);
        assertTrue(a.mediaPlayer.isPlaying());
        // HD is the quality played when nothing else was chosen.
        assertEquals(DataSource.toDataSource(stream(a, "HD")), shadowOf(a.mediaPlayer).getDataSource());
        assertEquals(a.videoInfo.title, ((TextView) a.findViewById(R.id.player_title)).getText().toString());
        // The history row is written by the time playback starts.
        assertTrue(has(a, "History"));
        assertTrue(shown(a, R.id.loading));
        // While loading, the speed text is a rate ending in B/s. Within 6000 ms the loading views
        // hide and the mini speed shows.
        assertTrue(((TextView) a.findViewById(R.id.speed)).getText().toString().endsWith("B/s"));
        host.settleUntil(() -> !shown(a, R.id.loading), 6000);
        assertFalse(shown(a, R.id.video_loading_bg));
        assertTrue(shown(a, R.id.speed_mini));
    }

    @Test
    public void okPausesAndResumesArrowsSeekAndControlsHide() {
        Host host = new Host();
        MediaPlayerActivity a = open(host);
        // OK pauses playback and shows both the pause icon and the controller.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(shown(a, R.id.player_pause));
        assertTrue(shown(a, R.id.player_controller));
        int at = a.mediaPlayer.getCurrentPosition();
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Each Right seeks forward 15000 ms and Left seeks back 15000 ms, so two Rights and one
        // Left leave the position 15000 ms ahead.
        assertEquals(at + 30000, a.mediaPlayer.getCurrentPosition());
        // Progress is out of 100 over the 60 s clip, in whole seconds. From 0: 30 s gives 100 * 30
        // / 60 = 50, and the time reads "0:30".
        assertEquals(100 * ((at + 30000) / 1000) / 60, ((SeekBar) a.findViewById(R.id.seek_bar)).getProgress());
        assertEquals("0:" + (at + 30000) / 1000, ((TextView) a.findViewById(R.id.player_current_position)).getText().toString());
        assertEquals("/1:00", ((TextView) a.findViewById(R.id.player_duration)).getText().toString());
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(at + 15000, a.mediaPlayer.getCurrentPosition());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(a.mediaPlayer.isPlaying());
        assertFalse(shown(a, R.id.player_pause));
        // A key while playing shows the controller, which hides itself within 7000 ms.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(a, R.id.player_controller));
        host.settleUntil(() -> !shown(a, R.id.player_controller), 7000);
        assertFalse(shown(a, R.id.player_controller));
    }

    @Test
    public void menuBarTogglesDanmakuQualityRatioQrAndFavourite() {
        Host host = new Host();
        MediaPlayerActivity a = open(host);
        host.key(KeyEvent.KEYCODE_MENU);
        ViewGroup bar = a.findViewById(R.id.player_button_bar);
        ViewGroup menu = a.findViewById(R.id.player_button_menu);
        assertTrue(bar.isShown());
        // The six buttons sit at even indexes 0 to 10. Each button's label is its second child.
        assertEquals(11, bar.getChildCount());
        String[] labels = {"弹幕", "清晰度", "刷新", "二维码", "画面比例", "收藏"};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], ((TextView) ((ViewGroup) bar.getChildAt(2 * i)).getChildAt(1)).getText().toString());
        }
        // Menu child 2 turns bullet comments off here.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);             // the focused first button: danmaku on/off
        menu.getChildAt(2).performClick();                   // off
        assertFalse(((View) a.danmakuView).isShown());
        int at = a.mediaPlayer.getCurrentPosition();
        // Ratio's second entry is 16:9, then quality's second entry is SD.
        for (int button : new int[] {8, 2}) {                // the second entry of ratio (16:9), then of quality (SD, from where it was)
            bar.getChildAt(button).performClick();
            menu.getChildAt(2).performClick();
        }
        // On the 1280-wide screen, 16:9 gives a height of 1280 / 16 * 9 = 720.
        assertEquals(1280 / 16 * 9, a.findViewById(R.id.surface_view).getLayoutParams().height);
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 2000);
        assertEquals(DataSource.toDataSource(stream(a, "SD")), shadowOf(a.mediaPlayer).getDataSource());
        // Switching quality resumes no earlier than the old position.
        assertTrue(a.mediaPlayer.getCurrentPosition() >= at);
        bar.getChildAt(10).performClick();                   // favourite on
        assertTrue(has(a, "Favourite"));
        assertEquals(a.getString(R.string.add_favourite), ShadowToast.getTextOfLatestToast());
        bar.getChildAt(6).performClick();                    // QR
        assertTrue(shown(a, R.id.player_qr));
        assertNotNull(((ImageView) a.findViewById(R.id.qr_pic)).getDrawable());
        // Refresh reopens the same SD address. Back then hides both the bar and the QR panel.
        bar.getChildAt(4).performClick();                    // refresh: the same stream again
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 2000);
        assertEquals(DataSource.toDataSource(stream(a, "SD")), shadowOf(a.mediaPlayer).getDataSource());
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(bar.isShown());
        assertFalse(shown(a, R.id.player_qr));
    }

    @Test
    public void endScreenExitDialogAndHomeKeyLeave() {
        Host host = new Host();
        MediaPlayerActivity a = open(host);
        // Back opens the exit dialog with cancel focused, so OK closes it again.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(shown(a, R.id.video_exit_diag));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);              // cancel has the focus
        assertFalse(shown(a, R.id.video_exit_diag));
        // Idling 61 s takes the 60 s clip past its end. The dialog returns as an end screen with
        // only confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(shown(a, R.id.video_exit_diag));
        assertFalse(shown(a, R.id.video_cancel_button));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);              // confirm
        assertTrue(a.isFinishing());
        String title = a.videoInfo.id + "_" + a.videoInfo.title;
        // The page timing line is logged as "page <id>_<title> ... ms".
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.startsWith("page " + title + " ") && l.msg.endsWith(" ms")));

        MediaPlayerActivity b = open(new Host());
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" makes the player finish.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aReturnToThePlayerSetsUpOnce() {
        Host host = new Host();
        MediaPlayerActivity a = open(host);
        ActivityController<?> c = host.stack.peek();
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) a.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // Destroying the surface, cycling the controller through stop and restart, and then
        // creating the surface again acts out leaving the player and coming back.
        for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceDestroyed(h);
        c.pause().stop().restart().resume();
        for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 3000);
        assertTrue(a.mediaPlayer.isPlaying());
        // Still 11 children and exactly one push receiver registered, so the return did not set
        // anything up a second time.
        assertEquals(11, ((ViewGroup) a.findViewById(R.id.player_button_bar)).getChildCount());
        long pushReceivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("cn.jpush.android.intent.MESSAGE_RECEIVED")).count();
        assertEquals(1, pushReceivers);
    }

    @Test
    public void historyAndFavouritesKeepFifteenWithoutRepeatsAndRatioComesFromSettings() {
        Host host = new Host();
        host.boot();
        VideoDao dao = new VideoDao(RuntimeEnvironment.getApplication());
        dao.clearTable("History");                           // the helper is static: rows of earlier tests stay
        dao.clearTable("Favourite");
        // Fills both tables with 15 live rows, VideoId 1000 to 1014, in that order.
        for (int i = 0; i < 15; i++) {
            ContentValues v = new ContentValues();
            v.put("VideoId", 1000 + i);
            v.put("Type", VideoDao.TYPE_LIVE);
            dao.insert(v, "History");
            dao.insert(v, "Favourite");
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Ratio", 2).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("Id", 3).putExtra("Type", VideoDao.TYPE_DEMAND);
        // Opening video 3 twice must still leave a single history row for it.
        host.start(MediaPlayerActivity.class, intent).finish();
        host.settle(100);
        MediaPlayerActivity a = (MediaPlayerActivity) host.start(MediaPlayerActivity.class, intent);
        host.settleUntil(() -> a.mediaPlayer.isPlaying(), 3000);
        // The table stays at 15: video 3 gets one row, and the first-inserted row, 1000, is gone.
        assertEquals(15, dao.queryTable("History").getCount());
        assertEquals(1, dao.queryByFields(3, VideoDao.TYPE_DEMAND, "History", "VideoId", "Type").getCount());
        assertEquals(0, dao.queryByFields(1000, VideoDao.TYPE_LIVE, "History", "VideoId", "Type").getCount());
        // With the Ratio preference at 2, the width is 720 / 3 * 4 = 960 on the 720-high screen.
        assertEquals(720 / 3 * 4, a.findViewById(R.id.surface_view).getLayoutParams().width);
        host.key(KeyEvent.KEYCODE_MENU);
        ((ViewGroup) a.findViewById(R.id.player_button_bar)).getChildAt(10).performClick();
        // With 15 favourites, the button shows the full toast and adds no row.
        assertEquals(a.getString(R.string.add_favourite_full), ShadowToast.getTextOfLatestToast());
        assertEquals(15, dao.queryTable("Favourite").getCount());
        assertFalse(has(a, "Favourite"));
    }

    @Test
    public void aStoredAddressWithAPercentEscapeAndAClipUnderASecondPlay() throws InterruptedException {
        Host host = new Host();
        host.boot();
        // Host.serve() is called again to get the server's address. The path carries a %20 escape.
        String url = Host.serve().address() + "/vod/final%20cut";
        ContentValues v = new ContentValues();
        v.put("Id", 900);
        v.put("Title", "Final cut");
        v.put("Url", url);
        v.put("SourceType", "1");
        new VideoDao(RuntimeEnvironment.getApplication()).insert(v, "DemandVideo");
        // The stream address keeps %20 as it is in both the folder and the file name.
        DataSource stream = DataSource.toDataSource(url + "/HD/final%20cut_HD.m3u8");
        // MediaInfo(900, 0) gives a 900 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(900, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("Id", 900).putExtra("Type", VideoDao.TYPE_DEMAND);
        MediaPlayerActivity a = (MediaPlayerActivity) host.start(MediaPlayerActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stream, shadowOf(a.mediaPlayer).getDataSource());
        assertTrue(a.mediaPlayer.isPlaying());
        Thread.sleep(1500);                                  // the progress timer ticks in real time; the clip's clock stands
        shadowOf(Looper.getMainLooper()).idle();             // the time refresh it posted
        // With the clip under one second and its clock not moving, progress stays 0 and the time
        // reads "0:00".
        assertEquals(0, a.seekBar.getProgress());
        assertEquals("0:00", ((TextView) a.findViewById(R.id.player_current_position)).getText().toString());
    }

    /** Whether the open video has one row in the table. */
    private static boolean has(MediaPlayerActivity a, String table) {
        return a.videoDb.queryByFields(a.videoInfo.id, a.videoInfo.type, table, "VideoId", "Type").getCount() == 1;
    }
}
