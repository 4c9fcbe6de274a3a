/*
 * Drives the personal page end to end. A video on demand is opened from home so it lands in the
 * history, and the player marks it as a favourite. The mine shortcut then opens PersonalActivity.
 * The test checks the sidebar counts, that a history item replays its video, that in edit mode a
 * click deletes the item instead, and that delete-all with confirmation empties the favourites.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.view.VideoListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PersonalTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /**
     * Reads the filter_text label of sidebar child i, such as a tab name followed by its count in
     * brackets.
     */
    static String label(ViewGroup bar, int i) {
        return ((TextView) bar.getChildAt(i).findViewById(R.id.filter_text)).getText().toString();
    }

    @Test
    public void listsWatchedAndFavouriteThenEditAndDeleteAllEmptyThem() {
        Host host = new Host();
        Activity home = host.boot();
        // VideoDao keeps its database open across the tests of one run: start as a fresh install.
        new VideoDao(home).clearTable("History");
        new VideoDao(home).clearTable("Favourite");
        // Watching a video records it in the history; the player's menu makes it a favourite.
        View tile = SpecialTest.find(home.getWindow().getDecorView(), R.id.tag_para, "1"); // a video on demand
        // The id is kept so the history row and the replay intent can be matched against it.
        int videoId = (Integer) tile.getTag(R.id.tag_actual_id);
        tile.performClick();
        // settle answers with the activity on top after 500 ms, here the player.
        MediaPlayerActivity player = (MediaPlayerActivity) host.settle(500);
        player.saveWatchHistory("Favourite");
        // Finishing the player and settling brings home back on top before the shortcut is
        // clicked.
        player.finish();
        host.settle(300).findViewById(R.id.mine_shortcut).performClick();
        PersonalActivity personal = (PersonalActivity) host.settle(300);
        ViewGroup sidebar = personal.findViewById(R.id.personal_sidebar);
        ViewGroup buttons = personal.findViewById(R.id.personal_button_bar);
        // Sidebar child 0 is the history tab and child 2 the favourites tab. Each label shows its
        // row count.
        assertEquals("历史 (1)", label(sidebar, 0));
        assertEquals("收藏 (1)", label(sidebar, 2));
        VideoListView history = personal.findViewById(R.id.personal_list_history);
        View watched = history.findViewById(VideoListView.FIRST_ITEM_ID);
        assertEquals(videoId, watched.getTag(R.id.tag_actual_id));
        assertNotEquals("", ((TextView) watched.findViewById(R.id.video_date)).getText().toString());
        watched.performClick();
        // The replay intent carries the video's Id and TYPE_DEMAND.
        Intent play = shadowOf(personal).getNextStartedActivity();
        assertEquals(videoId, play.getIntExtra("Id", -1));
        assertEquals(VideoDao.TYPE_DEMAND, play.getIntExtra("Type", -1));

        buttons.getChildAt(0).performClick(); // 编辑
        assertEquals(View.VISIBLE, watched.findViewById(R.id.video_del).getVisibility());
        // In edit mode a click removes the item and starts nothing. The list loses its first item
        // and the count drops to 0.
        watched.performClick();
        assertNull(shadowOf(personal).getNextStartedActivity());
        assertNull(history.findViewById(VideoListView.FIRST_ITEM_ID));
        assertEquals("历史 (0)", label(sidebar, 0));

        sidebar.getChildAt(2).performClick(); // the favourites tab
        VideoListView favourites = personal.findViewById(R.id.personal_list_favourite);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertNotNull(favourites.findViewById(VideoListView.FIRST_ITEM_ID));
        buttons.getChildAt(1).performClick(); // 删除全部
        // Delete-all asks first. Confirming hides the dialog with GONE and clears the list.
        assertEquals(View.VISIBLE, personal.findViewById(R.id.remove_all_diag).getVisibility());
        personal.findViewById(R.id.remove_confirm_button).performClick();
        assertEquals(View.GONE, personal.findViewById(R.id.remove_all_diag).getVisibility());
        assertNull(favourites.findViewById(VideoListView.FIRST_ITEM_ID));
        assertEquals("收藏 (0)", label(sidebar, 2));
    }
}
