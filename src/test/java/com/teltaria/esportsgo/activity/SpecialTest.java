/*
 * Checks the special-topic path: boot caches four files in the specialCache directory, the test
 * deletes them, then clicks the home view tagged "Special". It waits for SpecialActivity to
 * download the item image and the background again. find walks the view tree depth first by tag,
 * and shown reports whether an ImageView's bitmap has loaded. Focus then moves to the second item,
 * and OK opens MediaPlayerActivity with that item's Id 104 and the live type.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.PageCache;
import com.teltaria.esportsgo.videolist.VideoDao;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SpecialTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** The first view under v whose tag under key equals value. */
    static View find(View v, int key, Object value) {
        // value.equals makes an untagged view (null tag) a non-match; the search checks v before
        // its children and returns null when nothing matches.
        if (value.equals(v.getTag(key))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, value);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean shown(ImageView v) {
        // True once the BitmapDrawable holds a bitmap, i.e. the image has been decoded.
        return ((BitmapDrawable) v.getDrawable()).getBitmap() != null;
    }

    @Test
    public void specialTileOpensTopicWhoseItemPlays() {
        Host host = new Host();
        Activity home = host.boot();
        // The topic's images were cached at boot; dropping them makes the page download them again.
        File cache = home.getDir("specialCache", 0);
        // Waits up to 10 s for all four cached files, so the delete below removes a complete
        // cache.
        host.settleUntil(() -> cache.list().length == 4, 10000);
        PageCache.deleteRecursive(cache);
        find(home.getWindow().getDecorView(), R.id.tag_type, "Special").performClick();
        SpecialActivity special = (SpecialActivity) host.settle(300);
        ViewGroup row = special.findViewById(R.id.special_container);
        assertEquals(4, row.getChildCount()); // the focus frame and the topic's three items
        // The boxed Integer 104 equals the tag only when that tag is an Integer 104.
        ImageView live = (ImageView) find(row, R.id.tag_actual_id, 104); // the second item's target
        ImageView background = special.findViewById(R.id.special_background);
        // Polls for both images, which can only appear by downloading them again since the cache
        // was emptied.
        host.settleUntil(() -> shown(live) && shown(background), 5000);
        assertTrue(shown(live) && shown(background));
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // from the first item, focused at first
        assertTrue(live.isFocused());
        assertEquals(View.VISIBLE, special.findViewById(R.id.special_focus_bg).getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.top() instanceof MediaPlayerActivity);
        Intent played = host.top().getIntent();
        assertEquals(104, played.getIntExtra("Id", -1));
        assertEquals(VideoDao.TYPE_LIVE, played.getIntExtra("Type", -1));
    }
}
