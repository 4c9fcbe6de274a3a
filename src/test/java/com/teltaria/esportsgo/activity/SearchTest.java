/*
 * Drives the search screen under Robolectric at a 1280x720 landscape mdpi size, opening it fresh
 * from the home search shortcut before each test. Helpers find keyboard keys as children with id
 * InputMethodView.idBase plus an index inside either keyboard, read the keyword from search_word,
 * count the result tiles and read the five filter labels. The tests cover editing the keyword with
 * the T9 and full keyboards, how filter counts follow the keyword and narrow the results, and
 * D-pad focus moving from the keyboard into a result that opens the player.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.view.InputMethodView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchTest {
    /**
     * Both fields are replaced by open() before every test, so each helper below reads the search
     * activity of the current test only.
     */
    Host host;
    Activity search;

    @BeforeClass
    public static void serve() {
        // Runs once per class, before any Host is built in open().
        Host.serve();
    }

    /** From the start: the home search shortcut opens the search screen. */
    @Before
    public void open() {
        host = new Host();
        host.boot().findViewById(R.id.search_shortcut).performClick();
        // settle(300) hands back the activity now on top; the assertion fails the test early if
        // the click did not open the search screen.
        search = host.settle(300);
        assertTrue(search instanceof SearchActivity);
    }

    View t9(int i) {
        // Both keyboards number their keys from the same idBase, so the lookup is scoped to
        // keyboard_t9 (and to keyboard_full below) to tell the two apart.
        return search.findViewById(R.id.keyboard_t9).findViewById(InputMethodView.idBase + i);
    }

    View full(int i) {
        return search.findViewById(R.id.keyboard_full).findViewById(InputMethodView.idBase + i);
    }

    /** Clicks T9 key i, then its candidate c, then closes the candidates with Back. */
    void t9(int i, int c) {
        t9(i).performClick();
        ((ViewGroup) search.findViewById(R.id.t9_candidate)).getChildAt(c).performClick();
        // Back closes the candidate list, which leaves focus on the T9 key just used, as the focus
        // test relies on.
        host.key(KeyEvent.KEYCODE_BACK);
    }

    View focus() {
        return search.getWindow().getDecorView().findFocus();
    }

    String word() {
        return ((TextView) search.findViewById(R.id.search_word)).getText().toString();
    }

    List<View> results() {
        List<View> r = new ArrayList<>();
        // Results sit in the first child of search_list; only FrameLayout children are counted as
        // result tiles, and any other child is skipped.
        ViewGroup list = (ViewGroup) ((ViewGroup) search.findViewById(R.id.search_list)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof FrameLayout) r.add(list.getChildAt(i));
        return r;
    }

    View filter(int i) {
        return ((ViewGroup) ((ViewGroup) search.findViewById(R.id.search_filter)).getChildAt(0)).getChildAt(i);
    }

    String filters() {
        StringBuilder sb = new StringBuilder();
        // Reads filters 0 to 4 and ends each label with '|', so a check compares all five counts
        // at once, e.g. "全部视频 (3)|英雄联盟 (2)|...".
        for (int i = 0; i < 5; i++)
            sb.append(((TextView) filter(i).findViewById(R.id.search_filter_text)).getText()).append('|');
        return sb.toString();
    }

    @Test
    public void keysEditTheKeywordInTheSearchBar() {
        t9(4, 0); // J
        t9(3, 2); // I, without a leading space
        assertEquals("JI", word());
        search.findViewById(R.id.button_full).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.keyboard_full).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.keyboard_t9).getVisibility());
        full(18).performClick(); // S
        full(27).performClick(); // 2
        assertEquals("JIS2", word());
        search.findViewById(R.id.key_del).performClick();
        assertEquals("JIS", word());
        // Eight presses add only seven zeros: "JIS" has 3 characters and the keyword stops at 10,
        // so 3 + 7 = 10.
        for (int i = 0; i < 8; i++) full(35).performClick(); // 0
        assertEquals("JIS0000000", word());
        search.findViewById(R.id.button_t9).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.keyboard_t9).getVisibility());
        t9(0).performClick(); // "1", past the cap
        assertEquals("JIS0000000", word());
        search.findViewById(R.id.key_clean).performClick();
        assertEquals("", word());
    }

    @Test
    public void filtersCountTheKeywordAndNarrowTheResults() {
        t9(4, 0); // J: demand 1, 2, 3, 4, 6 and live 103, 104
        assertEquals(7, results().size());
        assertEquals("全部视频 (7)|英雄联盟 (2)|职业联赛 (1)|DOTA2 (3)|炉石传说 (2)|", filters());
        t9(6, 3); // JS: demand 1, 2, 4
        assertEquals(3, results().size());
        assertEquals("全部视频 (3)|英雄联盟 (2)|职业联赛 (1)|DOTA2 (0)|炉石传说 (1)|", filters());
        filter(1).performClick();
        assertEquals(2, results().size());
        // Clearing empties the list, and the filters fall back to the full catalogue counts (10 in
        // all) rather than the last keyword's counts.
        t9(9).performClick(); // the T9 Clear key brings no old results back
        assertEquals(0, results().size());
        assertEquals("全部视频 (10)|英雄联盟 (5)|职业联赛 (2)|DOTA2 (3)|炉石传说 (2)|", filters());
        filter(3).performClick();
        assertEquals(3, results().size()); // all of DOTA2, not the old keyword's
    }

    @Test
    public void focusReachesAResultThatOpensItsPlayer() {
        t9(7, 0); // T
        t9(7, 0); // TT: demand 4 and live 102
        assertEquals(2, results().size());
        // The loop visits keys 2, 5, 8 and 11, one at the end of each row of three.
        for (int i = 2; i < 12; i += 3) // each row-end key leads right to the results
            assertEquals(R.id.search_list, t9(i).getNextFocusRightId());
        // From T (focused once its candidates close) up to the top row, then past its row end.
        host.key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(results().get(0), focus());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(filter(0).getParent(), focus().getParent()); // a filter
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(results().get(0), focus());
        Activity player = host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player instanceof MediaPlayerActivity);
        // The first result is demand 4, so the player gets Id 4 from the tile that was focused.
        assertEquals(4, player.getIntent().getIntExtra("Id", 0));
        assertEquals(1, player.getIntent().getIntExtra("Type", 0));
    }
}
