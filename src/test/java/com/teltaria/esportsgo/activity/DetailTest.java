/*
 * Drives DetailActivity on a booted app through Host. Each test starts a detail by intent with Id
 * and Type extras, moves focus with D-pad keys, and checks the filled views, the favourite record
 * in the database, and which player activity opens with which extras. Each key press settles the
 * looper, so activities asked for reach the top of Host's stack.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DetailTest {
    /**
     * Runs once for the class, so the server address property is set before any activity is built,
     * including the one in the web view test, which skips boot.
     */
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the detail of id/type by intent and waits until it is filled. */
    private static Activity show(Host h, int id, int type) {
        // Goes on top of whatever is in front; start pushes it without pausing that activity.
        Intent intent = new Intent(h.top(), DetailActivity.class).putExtra("Id", id).putExtra("Type", type);
        Activity d = h.start(DetailActivity.class, intent);
        // Returns after at most 10 seconds even if the title is still empty, and the callers'
        // assertions then fail.
        h.settleUntil(() -> text(d, R.id.detail_title).length() > 0, 10000);
        return d;
    }

    /** Play (focused at first) opens a player with the video's Id and Type. */
    private static Activity play(Host h, int id, int type) {
        // key settles the looper after the press, and Host starts the activity asked for during
        // that settle, so the returned top is the player.
        Activity player = h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(id, player.getIntent().getIntExtra("Id", 0));
        assertEquals(type, player.getIntent().getIntExtra("Type", 0));
        return player;
    }

    @Test
    public void eachKindShowsItsDetailAndPlaysInItsPlayer() {
        Host h = new Host();
        h.boot();
        Activity d = show(h, 1, VideoDao.TYPE_DEMAND);
        assertEquals("春季赛决赛 第一局", text(d, R.id.detail_title));
        assertTrue(text(d, R.id.detail_viewer).startsWith(d.getString(R.string.viewer)));
        assertTrue(((TextView) ((ViewGroup) d.findViewById(R.id.detail_tags)).getChildAt(0)).getText().length() > 0);
        ViewGroup cards = (ViewGroup) d.findViewById(R.id.detail_list_container);
        assertEquals(2, cards.getChildCount()); // the other videos of its first tag
        // Moves focus from Play down into the card row; the assertion checks that it landed on a
        // direct child of the container.
        h.key(KeyEvent.KEYCODE_DPAD_DOWN);
        View card = d.getWindow().getDecorView().findFocus();
        assertSame(cards, card.getParent());
        Activity other = h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(other instanceof DetailActivity);
        // The Id extra of the opened detail equals the card's tag, so each card carries its video
        // id as its tag.
        assertEquals(card.getTag(), other.getIntent().getIntExtra("Id", 0));
        h.settleUntil(() -> text(other, R.id.detail_title).length() > 0, 10000);
        // BACK finishes the second detail; the next settle pops it and resumes the first, where UP
        // brings focus back to Play.
        h.key(KeyEvent.KEYCODE_BACK);
        h.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(play(h, 1, VideoDao.TYPE_DEMAND) instanceof MediaPlayerActivity);

        d = show(h, 101, VideoDao.TYPE_LIVE);
        // For a live video the upload-time field shows the nickname and the viewer field shows the
        // online count.
        assertEquals(d.getString(R.string.nickname) + "赛事官方", text(d, R.id.detail_uploadTime));
        assertEquals(d.getString(R.string.online) + "30512", text(d, R.id.detail_viewer));
        assertTrue(play(h, 101, VideoDao.TYPE_LIVE) instanceof MediaPlayerActivity);

        // Video 5 has the same Type as video 1 yet opens MediaPlayerActivityTencent, so the player
        // is not chosen by Type alone.
        show(h, 5, VideoDao.TYPE_DEMAND);
        assertTrue(play(h, 5, VideoDao.TYPE_DEMAND) instanceof MediaPlayerActivityTencent);
    }

    @Test
    public void favouriteToggles() {
        Host h = new Host();
        h.boot();
        Activity d = show(h, 2, VideoDao.TYPE_DEMAND);
        ImageView icon = (ImageView) d.findViewById(R.id.detail_favourite_icon);
        VideoDao dao = new VideoDao(d);
        // From Play, RIGHT reaches the favourite control; each CENTER then toggles the Favourite
        // record and the icon together.
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(VideoDbHelper.hasVideoRecord(dao, 2, VideoDao.TYPE_DEMAND, "Favourite"));
        assertEquals(R.drawable.favourite, shadowOf(icon.getDrawable()).getCreatedFromResId());
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(VideoDbHelper.hasVideoRecord(dao, 2, VideoDao.TYPE_DEMAND, "Favourite"));
        assertEquals(R.drawable.infavourite, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void directPlayGoesStraightToThePlayer() {
        Host h = new Host();
        h.boot();
        Intent intent = new Intent(h.top(), DetailActivity.class)
                .putExtra("Id", 3).putExtra("Type", VideoDao.TYPE_DEMAND).putExtra("DirectPlay", true);
        Activity d = h.start(DetailActivity.class, intent);
        // With DirectPlay the detail finishes during setup, before any settle.
        assertTrue(d.isFinishing());
        // Settling drops the finished detail and starts the player it asked for.
        Activity player = h.settle(300);
        assertTrue(player instanceof MediaPlayerActivity);
        assertEquals(3, player.getIntent().getIntExtra("Id", 0));
    }

    @Test
    public void webViewLoadsTheStandInsPage() {
        Activity a = new Host().start(WebViewActivity.class, new Intent());
        WebView web = (WebView) a.findViewById(R.id.webView);
        // Opens the backend's root page without boot; Host.servers is set because the class's
        // serve ran first.
        assertEquals(Host.servers.backend.base() + "/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
