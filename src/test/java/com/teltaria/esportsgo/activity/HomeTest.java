/*
 * Tests the home screen end to end under Robolectric, against the local servers that Host.serve
 * starts once for the class. Each test builds its own Host, boots or starts MainActivity through
 * it, and drives it with key events and clicks. It reads the pager's fragment pages, the database
 * tables through VideoDao, and the cached file timestamps through DataParser. The assertions rest
 * on the fixed answers of the backend: request actions, table row counts, tab labels, tile titles
 * and the extras of the intents that tiles start.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.settings.GridFragment;
import com.teltaria.esportsgo.videolist.VideoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeTest {
    /**
     * Runs once before any test, so every Host in the class talks to the same servers.
     */
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /**
     * Finds a page by the tag FragmentPagerAdapter gives its fragments: "android:switcher:", then
     * the pager id, then the position. If that page's fragment has not been added, f is null and
     * getView throws here.
     */
    private static ViewGroup page(MainActivity home, int i) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + home.viewPager.getId() + ":" + i);
        return (ViewGroup) f.getView();
    }

    /**
     * Assumes the tab widget's children are in page order, each with a text_tab label.
     */
    private static String tabText(MainActivity home, int i) {
        return ((TextView) home.tabWidget.getChildAt(i).findViewById(R.id.text_tab)).getText().toString();
    }

    private static String timeStamp(Activity a, String file) {
        return new DataParser(a).readTimeStamp(file);
    }

    /**
     * Counts the rows of the cursor that queryTable returns for the whole table.
     */
    private static int rows(VideoDao dao, String table) {
        return dao.queryTable(table).getCount();
    }

    @Test
    public void bootsFromTheBackendToChannelTabsAndTiles() {
        Host h = new Host();
        MainActivity home = (MainActivity) h.boot();
        // A full loading bar shows that the boot sequence ran to its end.
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.main_loading)).getProgress());
        List<String> asked = Host.servers.backend.requests();
        // Each action must appear at least once among the request lines the backend recorded, in
        // any order. The action is the assertion message, so a failure names the missing call.
        for (String action : new String[] {"ctgc_getClientCtg", "ctgc_getClientVCR", "res_getVideoList", "litc_getClientLT",
                "ctgc_getClientLTCR", "celc_showData", "tpic_getCTATC", "admc_getClientAdImg", "vidc_updatePv"}) {
            assertTrue(action, asked.stream().anyMatch(r -> r.contains("/esports/" + action + ".action")));
        }
        VideoDao dao = new VideoDao(home);
        // These counts come from what the backend answers, so changing its data means changing
        // them.
        assertEquals(6, rows(dao, "TagCategory"));
        assertEquals(7, rows(dao, "TagDemand"));
        assertEquals(6, rows(dao, "DemandVideo"));
        assertEquals(4, rows(dao, "LiveVideo"));
        assertEquals(5, rows(dao, "TagLive"));
        // special.json's timestamp is written some time after boot returns, so the test waits up
        // to 5000 ms for it before reading either file.
        h.settleUntil(() -> timeStamp(home, "special.json") != null, 5000);
        assertNotNull(timeStamp(home, "page.json"));
        assertNotNull(timeStamp(home, "special.json"));
        // The loading image is saved to the app's private loadingCache directory.
        assertTrue(Arrays.asList(home.getDir("loadingCache", 0).list()).contains("loading1.png"));

        assertEquals(3, home.tabWidget.getChildCount());
        assertEquals("推荐", tabText(home, 0));
        assertEquals("分类", tabText(home, 1));
        assertEquals("设置", tabText(home, 2));
        ViewGroup grid = page(home, 0);
        assertEquals(6, grid.getChildCount()); // five tiles and the focus frame
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.grid_item_bg)).getDrawable());
        // The banner's tags are filled in after the tile appears, so the test waits until
        // tag_para2 is 1 before reading type and id.
        h.settleUntil(() -> Integer.valueOf(1).equals(page(home, 0).findViewById(GridFragment.startId).getTag(R.id.tag_para2)), 7000);
        View banner = page(home, 0).findViewById(GridFragment.startId);
        assertEquals("Video", banner.getTag(R.id.tag_type));
        assertEquals(2, banner.getTag(R.id.tag_actual_id));

        // Right moves the pager from page 0 to page 1. Down then moves focus from the tab row into
        // that page's grid.
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, home.viewPager.getCurrentItem());
        h.key(KeyEvent.KEYCODE_DPAD_DOWN);
        View tile = home.getWindow().getCurrentFocus();
        // The focused view's parent is page 1's grid, which proves focus left the tab row.
        assertSame(page(home, 1), tile.getParent());
        assertEquals("全部视频", ((TextView) tile.findViewById(R.id.grid_item_text)).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.grid_item_text).getVisibility());

        // Up brings focus back to the tab row first, so that Right changes the page again, here to
        // settings.
        h.key(KeyEvent.KEYCODE_DPAD_UP);
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(page(home, 2).findViewById(R.id.setting_general).isShown());
        assertTrue(page(home, 2).findViewById(R.id.setting_about).isShown());
    }

    /** The boot offers version 2; accepted by keys, it downloads the stand-in's package, which lacks the app's signature. */
    @Test
    public void offersANewerVersionAfterBootAndSkipsAnUnsignedPackage() {
        Host h = new Host();
        // Starts the activity without boot so the test can wait for the update dialog itself, for
        // up to 20000 ms.
        h.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        h.settleUntil(() -> !h.dialogs().isEmpty(), 20000);
        Dialog dialog = h.dialogs().get(0);
        assertEquals("新版本：修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Two Rights move focus to the dialog's accept button, and Center presses it.
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(dialog.isShowing());
        // While the package downloads, a ProgressDialog replaces the offer.
        assertTrue(h.dialogs().get(0) instanceof ProgressDialog);
        // No dialogs left means the download has ended.
        h.settleUntil(() -> h.dialogs().isEmpty(), 10000);
        assertTrue(Host.servers.backend.requests().contains("GET /apk/esportsgo-2.apk"));
        // h.outside staying empty shows that no install was handed out for the downloaded package.
        assertTrue(h.outside.isEmpty());
    }

    /** A later page.json reloads the pages once the home screen is back; new loading images and topics land alone. */
    @Test
    public void newerDataAfterBootIsCachedAndReloadsThePagesOnceResumed() throws Exception {
        Host h = new Host();
        MainActivity home = (MainActivity) h.boot();
        h.settleUntil(() -> timeStamp(home, "special.json") != null, 5000);
        // Baseline timestamps, used to see when each file is rewritten.
        String page = timeStamp(home, "page.json"), special = timeStamp(home, "special.json");
        View tab = home.tabWidget.getChildAt(0);
        // A second request manager wired to the home's callback lets the test fire page requests
        // itself.
        EsportsRequestManager requests = new EsportsRequestManager(home);
        requests.setPageCallback(new MainHttpListener(home));

        // touch makes the backend answer newer data for that file. The test then expects the
        // stored timestamp to be exactly one greater.
        Host.servers.backend.touch("loading");
        Host.servers.backend.touch("page");
        // Pausing the top controller puts home in the background, so the rebuild of the pages must
        // wait for resume.
        h.stack.peek().pause();
        requests.requestPage(7, home.networkErrorView);
        h.settle(500);
        requests.requestPage(5, home.networkErrorView);
        h.settleUntil(() -> !page.equals(timeStamp(home, "page.json")), 5000);
        h.settle(300);
        // For example, a page stamp of 100 becomes 101 after the touched data is fetched.
        assertEquals(Long.parseLong(page) + 1, Long.parseLong(timeStamp(home, "page.json")));
        // The same tab view object means the pages were not rebuilt while paused.
        assertSame(tab, home.tabWidget.getChildAt(0));
        h.stack.peek().resume();
        // After resume the first tab is a new view and has focus, so the rebuild happened on
        // resume.
        assertNotSame(tab, home.tabWidget.getChildAt(0));
        assertTrue(home.tabWidget.getChildAt(0).isFocused());
        // Only loading and page were touched, so special.json keeps its stamp.
        assertEquals(special, timeStamp(home, "special.json"));

        // Touching special alone and requesting again rewrites special.json with its stamp plus
        // one.
        Host.servers.backend.touch("special");
        requests.requestPage(6, home.networkErrorView);
        h.settleUntil(() -> !special.equals(timeStamp(home, "special.json")), 5000);
        assertEquals(Long.parseLong(special) + 1, Long.parseLong(timeStamp(home, "special.json")));
    }

    @Test
    public void backAsksBeforeQuittingAndTheShortcutsOpenSearchAndMine() {
        Host h = new Host();
        MainActivity home = (MainActivity) h.boot();
        // Up from the tab row reaches the search shortcut, and Right moves on to the mine
        // shortcut.
        h.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(home.searchShortcut.isFocused());
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(home.mineShortcut.isFocused());
        // h.key answers with an activity, which here is the PersonalActivity opened by the
        // shortcut.
        assertTrue(h.key(KeyEvent.KEYCODE_DPAD_CENTER) instanceof PersonalActivity);
        // Back closes the personal page. Down from the shortcut row then focuses the first tab.
        h.key(KeyEvent.KEYCODE_BACK);
        h.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(home.tabWidget.getChildAt(0).isFocused());
        h.key(KeyEvent.KEYCODE_DPAD_UP);
        Activity search = h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(search instanceof SearchActivity);

        View dialog = home.findViewById(R.id.main_exit_diag);
        // Dispatched straight to home, which sits under SearchActivity, to open its exit dialog.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Cancel has the focus first, so pressing OK right away does not quit.
        assertTrue(home.findViewById(R.id.main_cancel_button).isFocused());
        home.findViewById(R.id.main_cancel_button).performClick();
        // Cancel hides the dialog with INVISIBLE, not GONE, and home keeps running.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.findViewById(R.id.main_confirm_button).performClick();
        // Confirming quits the whole stack: the search activity above home finishes too.
        assertTrue(search.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTileOpensWhatItsTypeNames() {
        MainActivity home = (MainActivity) new Host().boot();
        String[][] expected = {
                // page, tile title, activity, Id/Tag/specialId extra, Type extra
                {"0", "全明星赛回顾", "MediaPlayerActivityTencent", "5", "1"},
                {"0", "天梯冲分", "MediaPlayerActivity", "102", "2"},
                {"0", "春季赛专题", "SpecialActivity", "1", null},
                {"0", "我的", "PersonalActivity", null, null},
                {"1", "全部视频", "VideoListActivity", "-1", "Demand"},
                {"1", "全部直播", "VideoListActivity", "-1", "LiveList"},
                {"1", "国际邀请赛精彩集锦", "MediaPlayerActivity", "3", "1"},
        };
        for (String[] e : expected) {
            // e[0] is the page index, so only pages whose fragments exist can be listed.
            ViewGroup grid = page(home, Integer.parseInt(e[0]));
            View tile = null;
            // The loop keeps the last child whose title matches. If no title matches, tile stays
            // null and performClick throws.
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text);
                if (title != null && title.getText().toString().equals(e[1])) tile = grid.getChildAt(i);
            }
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only the
            // intent its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Arrays.toString(e), "com.teltaria.esportsgo.activity." + e[2], intent.getComponent().getClassName());
            Object id = null;
            // Whichever of the three keys is present supplies the id, and the last one wins. It is
            // compared as a string, so an int 5 and a string "5" both match "5".
            for (String key : new String[] {"Id", "Tag", "specialId"}) {
                if (intent.hasExtra(key)) id = intent.getExtras().get(key);
            }
            assertEquals(Arrays.toString(e), e[3], id == null ? null : String.valueOf(id));
            // PersonalActivity is started with no extras, so both expected values in its row are
            // null.
            Object type = intent.getExtras() == null ? null : intent.getExtras().get("Type");
            assertEquals(Arrays.toString(e), e[4], type == null ? null : String.valueOf(type));
        }
    }
}
