package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.videolist.VideoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VideoListTest {
    static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, UP = KeyEvent.KEYCODE_DPAD_UP,
            DOWN = KeyEvent.KEYCODE_DPAD_DOWN, OK = KeyEvent.KEYCODE_DPAD_CENTER, MENU = KeyEvent.KEYCODE_MENU;
    final Host host = new Host();

    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** The video ids of the list rows, in order. */
    static List<Integer> ids(Activity a) {
        List<Integer> ids = new ArrayList<>();
        ListView list = a.findViewById(R.id.video_list_view);
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                ids.add((Integer) row.getChildAt(i).findViewById(R.id.video_game_title).getTag(R.id.tag_actual_id));
            }
        }
        return ids;
    }

    static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The focus frame shows around the focused tile's picture and title. */
    static void assertFramed(Activity a) {
        View frame = a.findViewById(R.id.video_focus_bg_list_view), tile = a.getWindow().getCurrentFocus();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(rect(frame).contains(rect(tile.findViewById(R.id.video_image))));
        assertTrue(rect(frame).contains(rect(tile.findViewById(R.id.video_game_title))));
    }

    @Test
    public void homeTileOpensTheListOfItsTag() {
        host.boot();
        // Tab "分类", down into its grid, right onto the "英雄联盟" tile (Demand, tag 1).
        Activity a = host.key(RIGHT, DOWN, RIGHT, OK);
        assertTrue(a instanceof VideoListActivity);
        assertEquals(Arrays.asList(1, 2, 5), ids(a));
        ViewGroup row = (ViewGroup) ((ListView) a.findViewById(R.id.video_list_view)).getChildAt(0);
        assertEquals("英雄联盟", ((TextView) row.getChildAt(2).findViewById(R.id.video_game_name)).getText());
        // Back, then the "全部直播" tile (LiveList, tag -1) below "全部视频".
        a = host.key(KeyEvent.KEYCODE_BACK, LEFT, DOWN, OK);
        assertEquals(Arrays.asList(101, 102, 103, 104), ids(a));
    }

    @Test
    public void drawerKeepsFocusInRangeAndFilters() {
        host.boot();
        // The "全部视频" tile (tag -1): all six on-demand videos, four to a row.
        Activity a = host.key(RIGHT, DOWN, OK);
        assertEquals(Arrays.asList(1, 2, 5, 3, 4, 6), ids(a));
        // Left opens the drawer on the list's own filter; up at its top stays there.
        host.key(LEFT, UP);
        assertTrue(((VideoListActivity) a).drawerLayout.isDrawerOpen(3));
        assertEquals(-1, a.getWindow().getDecorView().findFocus().getTag(R.id.tag_actual_id));
        // Down stops at the last filter (炉石传说, tag 3); a click loads it and closes the drawer.
        host.key(DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(3, a.getWindow().getDecorView().findFocus().getTag(R.id.tag_actual_id));
        host.key(OK);
        assertEquals(Arrays.asList(4), ids(a));
        assertFalse(((VideoListActivity) a).drawerLayout.isDrawerOpen(3));
    }

    @Test
    public void menuSortsByTimeKeepsItAndOpensSearch() {
        host.boot();
        Activity a = host.key(RIGHT, DOWN, OK, MENU, DOWN, DOWN, OK);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(a));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("Sort", 0));
        // Back home and in again: the saved sort holds.
        a = host.key(KeyEvent.KEYCODE_BACK, OK);
        assertTrue(a instanceof VideoListActivity);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(a));
        assertTrue(host.key(MENU, RIGHT, OK) instanceof SearchActivity);
    }

    @Test
    public void clickOpensThePlayerOfItsSource() {
        host.boot();
        Activity a = host.key(RIGHT, DOWN, RIGHT, OK, OK);
        assertTrue(a instanceof MediaPlayerActivity);
        assertEquals(1, a.getIntent().getIntExtra("Id", 0));
        assertEquals(VideoDao.TYPE_DEMAND, a.getIntent().getIntExtra("Type", 0));
        // Back, confirm on the exit dialog; video 5, two to the right, is Tencent-sourced.
        a = host.key(KeyEvent.KEYCODE_BACK, LEFT, OK, RIGHT, RIGHT, OK);
        assertTrue(a instanceof MediaPlayerActivityTencent);
        assertEquals(5, a.getIntent().getIntExtra("Id", 0));
    }

    @Test
    public void aTencentEntryWithoutAVidKeepsTheWholeDemandList() {
        String common = "\"Title\":\"t\",\"pingyin\":\"t\",\"Viewer\":1,\"Date\":\"2024-05-20\",\"IsTop\":\"0\",\"SortNo\":1";
        DataParser.parseDemandList("{\"data\":[{\"Id\":1,\"SourceType\":\"1\",\"Url\":\"u\"," + common + "},"
                + "{\"Id\":2,\"SourceType\":\"2\",\"PreviewImage\":\"p.jpg\"," + common + "}]}", RuntimeEnvironment.getApplication());
        assertEquals(2, new VideoDao(RuntimeEnvironment.getApplication()).queryTable("DemandVideo").getCount());
    }

    @Test
    public void theFrameFollowsTheFocusedTileAndTheLastRowShowsItsToast() {
        host.boot();
        // Eight more on-demand videos land as DataParser puts them: four rows in all.
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (int id = 11; id <= 18; id++) {
            ContentValues v = new ContentValues();
            v.put("Id", id);
            v.put("Title", "video " + id);
            v.put("SourceType", "1");
            v.put("IsTop", "0");
            v.put("Url", "http://api.example/video/" + id);
            rows.add(v);
        }
        new VideoDao(host.top()).insertAll(rows, "DemandVideo");
        Activity a = host.key(RIGHT, DOWN, OK);
        assertFramed(a);
        // The drawer hint rests at the left edge, beside the first tile.
        assertTrue(rect(a.findViewById(R.id.left_drawer_icon)).right <= rect(a.getWindow().getCurrentFocus()).left);
        assertFramed(host.key(RIGHT));
        assertFramed(host.key(DOWN));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Past the second row the list scrolls; the frame stays on the tile.
        assertFramed(host.key(DOWN));
        assertFramed(host.key(DOWN));
        assertEquals(a.getString(R.string.list_last_row), ShadowToast.getTextOfLatestToast());
    }
}
