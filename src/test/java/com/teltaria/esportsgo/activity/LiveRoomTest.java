/*
 * Tests the live room player: opening a live tile from the home grid, switching between stream
 * lines, bullet comments from the chat server and from push broadcasts, and the two timed checks.
 * Every test shares the host field. The After method pops each controller left on its stack and
 * runs it through pause, stop and destroy, so the next test starts with an empty stack. bullets()
 * learns what the danmaku view shows by drawing it onto a Canvas that records drawText calls
 * instead of painting.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveRoomTest {
    /**
     * The two stream addresses that room 102 answers with. The first is what the player opens.
     */
    private static final String LINE1 = "http://dlhls.cdn.zhanqi.tv/zqlive/live102_1024/index.m3u8";
    private static final String LINE2 = "http://wshls.cdn.zhanqi.tv/zqlive/live102/playlist.m3u8";
    private final Host host = new Host();

    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** From the home grid, the live tile 102 opens the player, which plays line 1 of the room. */
    private MediaPlayerActivity openLiveTile() {
        host.boot();
        // Searches the whole decor view for tag_type "Live" and tag_actual_id 102.
        View tile = find(host.top().getWindow().getDecorView(), "Live", 102);
        tile.performClick();
        // Waits up to 15000 ms until the player is on top and its media player is playing.
        host.settleUntil(() -> host.top() instanceof MediaPlayerActivity && playing((MediaPlayerActivity) host.top()), 15000);
        return (MediaPlayerActivity) host.top();
    }

    private static boolean playing(MediaPlayerActivity a) {
        // mediaPlayer is null until the player has set it up, so this checks for that first.
        return a.mediaPlayer != null && a.mediaPlayer.isPlaying();
    }

    /**
     * Depth-first, pre-order search that returns the first match, or null.
     * Integer.valueOf(id).equals also copes with a view whose tag is null.
     */
    private static View find(View v, String type, int id) {
        if (type.equals(v.getTag(R.id.tag_type)) && Integer.valueOf(id).equals(v.getTag(R.id.tag_actual_id))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts the danmaku view draws now. */
    private static List<String> bullets(Activity a) {
        View view = a.findViewById(R.id.danmaku);
        List<String> texts = new ArrayList<>();
        // Sizes are kept at least 1 because Bitmap.createBitmap rejects a zero width or height,
        // which a view has before layout. Only the drawText(String, float, float, Paint) overload
        // is recorded.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Clicks item `text` of the submenu of bar button `button`. */
    private void menu(MediaPlayerActivity a, int button, String text) {
        ViewGroup bar = a.findViewById(R.id.player_button_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The bar button is matched by its Integer tag. The submenu item is then matched by
            // its label text, and the settle gives the choice time to take effect.
            if (Integer.valueOf(button).equals(bar.getChildAt(i).getTag())) bar.getChildAt(i).performClick();
        }
        for (int i = 0; i < a.buttonMenu.getChildCount(); i++) {
            View item = a.buttonMenu.getChildAt(i);
            TextView label = item.findViewById(R.id.menu_button_text);
            if (label != null && text.equals(label.getText().toString())) item.performClick();
        }
        host.settle(300);
    }

    private static DataSource source(MediaPlayerActivity a) {
        return shadowOf(a.mediaPlayer).getDataSource();
    }

    @Test
    public void liveTilePlaysItsFirstLineAndTheMenuSwitchesToLine2() {
        MediaPlayerActivity a = openLiveTile();
        assertTrue(playing(a));
        // The room's details are fetched from the backend by room id.
        assertTrue(Host.servers.backend.requests().contains("GET /api/static/live.roomid/102.json"));
        assertEquals(DataSource.toDataSource(LINE1), source(a));
        // The second item of button 1's submenu moves the data source from LINE1 to LINE2.
        menu(a, 1, "\u6e902");
        assertEquals(DataSource.toDataSource(LINE2), source(a));
    }

    @After
    public void leave() {
        while (!host.stack.isEmpty()) {
            // Popping takes the newest activity first, so activities are torn down from the top.
            host.stack.pop().pause().stop().destroy();
        }
    }

    @Test
    public void aChatMessageBecomesABulletCommentAndBannedTextIsDropped() throws Exception {
        MediaPlayerActivity a = openLiveTile();
        // Waits for the player to join chat room 102, then for the toast that reports success.
        host.settleUntil(() -> Host.servers.chat.members(102) > 0, 15000);
        host.settleUntil(() -> ShadowToast.showedToast(a.getString(R.string.danmu_successful)), 15000);
        assertTrue(Host.servers.backend.requests().contains("POST /api/public/room.viewer?sid="));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.danmu_successful)));
        // A message starting with the ban_msg text is dropped. Because the whole drawn list is
        // compared, only the second message may appear.
        Host.servers.chat.say(102, a.getString(R.string.ban_msg) + "\u5e7f\u544a");
        Host.servers.chat.say(102, "\u52a0\u6cb9");
        host.settleUntil(() -> bullets(a).contains("\u52a0\u6cb9"), 5000);
        assertEquals(Arrays.asList("\u52a0\u6cb9"), bullets(a));
        assertTrue(Host.servers.chat.heartbeats() > 0);
    }

    @Test
    public void aPushedMessageForThisRoomBecomesABulletCommentAndTheSwitchHidesThem() {
        MediaPlayerActivity a = openLiveTile();
        // Three entries: one for another room, one with the wrong type (live + 1), and one that
        // matches. Only "c" may be drawn.
        int live = com.teltaria.esportsgo.videolist.VideoDao.TYPE_LIVE;
        String entries = "[{\"roomId\":101,\"type\":" + live + ",\"content\":\"a\"},"
                + "{\"roomId\":102,\"type\":" + (live + 1) + ",\"content\":\"b\"},"
                + "{\"roomId\":102,\"type\":" + live + ",\"content\":\"c\"}]";
        // The category is the app's package name, and EXTRA_MESSAGE carries the JSON array.
        a.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(a.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, entries));
        host.settleUntil(() -> bullets(a).contains("c"), 3000);
        assertEquals(Arrays.asList("c"), bullets(a));
        View view = a.findViewById(R.id.danmaku);
        // Button 0's submenu items hide the danmaku view with INVISIBLE and show it again.
        menu(a, 0, "\u5173");
        assertEquals(View.INVISIBLE, view.getVisibility());
        menu(a, 0, "\u5f00");
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** The two timed checks: playback not started by the 10 s check moves to the other line; a room closed on the server shows the close icon at the next 60 s check. */
    @Test
    public void aStalledLineIsRefreshedAndAClosedRoomShowsTheCloseIcon() {
        // The Danmu preference off hides the comments from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Danmu", false).commit();
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://dlhls.cdn.zhanqi.tv/zqlive/live104_1024/index.m3u8"), new IOException("no stream"));
        host.boot();
        // Opens the player directly with Id 104 and the live type, rather than from a tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                .putExtra("Id", 104).putExtra("Type", com.teltaria.esportsgo.videolist.VideoDao.TYPE_LIVE);
        MediaPlayerActivity a = (MediaPlayerActivity) host.start(MediaPlayerActivity.class, intent);
        // urlList being set shows the room's lines have arrived. The extra settle gives the failed
        // attempt time to end.
        host.settleUntil(() -> a.urlList != null, 10000);
        host.settle(500);
        assertFalse(playing(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.danmaku).getVisibility());
        new PlayErrorCheckTask(a).run();
        host.settleUntil(() -> playing(a), 5000);
        assertEquals(DataSource.toDataSource("http://wshls.cdn.zhanqi.tv/zqlive/live104/playlist.m3u8"), source(a));

        View close = a.findViewById(R.id.video_liveroom_close);
        // While the room is open the check leaves the close icon hidden. After closeRoom, the next
        // check shows it.
        new RoomCheckTask(a).run();
        host.settle(500);
        assertFalse(close.getVisibility() == View.VISIBLE);
        Host.servers.backend.closeRoom(104);
        new RoomCheckTask(a).run();
        host.settleUntil(() -> close.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
