/*
 * Shows the on-demand or the live video list, chosen by the intent's Type extra: "Demand" selects
 * the on-demand layout, table and category, and any other value selects the live ones. onCreate
 * builds the list adapter, a left drawer of category filters read from the database, and a sort
 * and search menu. It then loads the list for the intent's Tag using the saved sort order. Key
 * handling moves focus among these parts: D-pad left opens the drawer, Menu shows the menu, and
 * Back closes the drawer or the menu before leaving the screen.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.esportsgo.MyApp;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.videolist.VideoListAdapter;
import com.teltaria.esportsgo.view.CoverLayout;
import com.teltaria.esportsgo.view.MyListView;

public class VideoListActivity extends Activity {

    /**
     * Static fields are shared by every instance of this activity and keep their values for as
     * long as the process lives.
     */
    static int prevTag;
    static int prevSort = 0;
    static Toast toast = null;
    Resources resources;
    DrawerLayout drawerLayout;
    VideoListAdapter videoAdapter;
    TextView currentSortView;
    TextView sortClickView;
    TextView sortTimeView;
    private String type;
    private int category;
    private MyListView videoList;
    private CoverLayout filterLayout;
    private LinearLayout drawer;
    private VideoDao database;
    View menuView;
    /**
     * Tag of the active filter. It stays -1 unless the intent supplies a Tag of 0 or more;
     * onKeyDown compares filter ids against it.
     */
    int filterTag = -1;
    boolean drawerEnabled = true;
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Sort order as read by loadSortPreference: 0 selects the menu_sort_click item, and any other
     * value selects the menu_sort_time item. The two sort items carry tags 0 and 1 to match.
     */
    int sortType = 0;
    private View.OnFocusChangeListener filterFocusListener = new VideoFilterFocusListener(this);
    private View.OnFocusChangeListener sortButtonFocusListener = new VideoMenuFocusListener(this);
    private View.OnClickListener sortClickListener = new VideoMenuClickListener(this);
    private View.OnClickListener menuButtonClickListener = new VideoSearchClickListener(this);
    private View.OnFocusChangeListener sortFocusListener = new VideoMenuItemFocusListener(this);


    /**
     * Reloads the adapter for tag using the current sortType, then scrolls to the top and gives
     * the list focus.
     */
    final void loadVideos(int tag) {
        videoAdapter.changeCategory(tag, sortType);
        videoList.setSelection(0);
        videoList.requestFocus();
    }

    private void updateTitle() {
        ImageView title = (ImageView) findViewById(R.id.video_page_title);
        // Any Type other than "Demand" gets the live title.
        if (type.equals("Demand")) {
            title.setImageResource(R.drawable.video_title1);
        } else {
            title.setImageResource(R.drawable.video_title2);
        }
    }

    /**
     * Init filters from database
     */
    private void initFilters() {
        // Each filter row is an inflated item preceded by a divider image, so the column's
        // children run line, item, line, item. lastPosition holds the row count from the cursor.
        Cursor filters = database.queryTagCategoriesByType(this.type);
        drawer = (LinearLayout) findViewById(R.id.left_drawer);
        if (this.type.equals("Demand")) {
            drawer.setBackgroundResource(R.drawable.video_sidebar_bg1);
        } else {
            drawer.setBackgroundResource(R.drawable.video_sidebar_bg2);
        }

        try {
            filterLayout = (CoverLayout) findViewById(R.id.filter_scroll);
            filterLayout.lastPosition = filters.getCount();
            // Each row is tagged with its database Id under tag_actual_id and its 1-based position
            // under tag_para; for example, the third row gets 3.
            for (int i = 0; i < filterLayout.lastPosition; i++) {
                FrameLayout inflater = (FrameLayout) LayoutInflater.from(this)
                        .inflate(R.layout.sidebar_filter, null, false);
                TextView filter = (TextView) inflater.findViewById(R.id.filter_text);
                int filterId = filters.getInt(filters.getColumnIndex("Id"));
                filter.setText(filters.getString(filters.getColumnIndex("Name")));
                filters.moveToNext();
                inflater.setOnFocusChangeListener(filterFocusListener);
                inflater.setOnClickListener(new VideoItemClickListener(this));
                inflater.setTag(R.id.tag_actual_id, filterId);
                inflater.setTag(R.id.tag_para, (i + 1));
                inflater.setFocusable(true);
                ImageView line = new ImageView(this);
                line.setImageResource(R.drawable.video_line);
                filterLayout.addView(line);
                filterLayout.addView(inflater);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filters.close();
        // Must run after all rows are added, because it links neighbours by child index.
        linkFilterFocus();
    }

    /**
     * Menu button 1 and the two sort items are wired only for on-demand lists. Menu button 2 is
     * wired for both kinds of list and gets menuButtonClickListener.
     */
    private void initMenu() {
        this.menuView = findViewById(R.id.list_menu);
        if (this.type.equals("Demand")) {
            View btn1 = findViewById(R.id.list_menu_btn_1);
            btn1.setTag(1);
            btn1.setOnFocusChangeListener(sortButtonFocusListener);
            // Left and right toggle between the two menu buttons. Up and down point at the button
            // itself, so they leave focus where it is.
            btn1.setNextFocusLeftId(R.id.list_menu_btn_2);
            btn1.setNextFocusRightId(R.id.list_menu_btn_2);
            btn1.setNextFocusDownId(R.id.list_menu_btn_1);
            btn1.setNextFocusUpId(R.id.list_menu_btn_1);
            sortClickView = (TextView) findViewById(R.id.menu_sort_click);
            sortClickView.setOnFocusChangeListener(sortFocusListener);
            // Within the sort items, down moves from the click item to the time item and stops
            // there. Up goes back toward button 1, and right leaves for button 2.
            sortClickView.setNextFocusDownId(R.id.menu_sort_time);
            sortClickView.setNextFocusUpId(R.id.list_menu_btn_1);
            sortClickView.setNextFocusLeftId(R.id.menu_sort_click);
            sortClickView.setNextFocusRightId(R.id.list_menu_btn_2);
            sortClickView.setTag(0);
            sortClickView.setOnClickListener(sortClickListener);
            sortTimeView = (TextView) findViewById(R.id.menu_sort_time);
            sortTimeView.setOnFocusChangeListener(sortFocusListener);
            sortTimeView.setNextFocusDownId(R.id.menu_sort_time);
            sortTimeView.setNextFocusUpId(R.id.menu_sort_click);
            sortTimeView.setNextFocusLeftId(R.id.menu_sort_time);
            sortTimeView.setNextFocusRightId(R.id.list_menu_btn_2);
            sortTimeView.setTag(1);
            sortTimeView.setOnClickListener(sortClickListener);
        }

        View btn2 = findViewById(R.id.list_menu_btn_2);
        btn2.setTag(2);
        btn2.setOnFocusChangeListener(sortButtonFocusListener);
        btn2.setNextFocusLeftId(R.id.list_menu_btn_1);
        btn2.setNextFocusRightId(R.id.list_menu_btn_1);
        btn2.setNextFocusDownId(R.id.list_menu_btn_2);
        btn2.setNextFocusUpId(R.id.list_menu_btn_2);
        btn2.setOnClickListener(menuButtonClickListener);
        // Runs last so that sortType is loaded before onCreate passes it to changeCategory.
        loadSortPreference();
    }

    /**
     * Links each child of the filter column to the children before and after it for up and down,
     * in layout order and including the divider images. Left and right point at the column itself.
     * The first child gets no up link and the last child no down link.
     */
    private void linkFilterFocus() {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            if (i < filterLayout.getChildCount() - 1) {
                filterLayout.getChildAt(i).setNextFocusDownId(
                        filterLayout.getChildAt(i + 1).getId());
            }
            if (i > 0) {
                filterLayout.getChildAt(i).setNextFocusUpId(
                        filterLayout.getChildAt(i - 1).getId());
            }
            filterLayout.getChildAt(i).setNextFocusRightId(filterLayout.getId());
            filterLayout.getChildAt(i).setNextFocusLeftId(filterLayout.getId());
        }
    }

    /**
     * Reads the saved "Sort" preference into sortType, defaulting to 0, and points currentSortView
     * at the matching menu item.
     */
    private void loadSortPreference() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
        sortType = setting.getInt("Sort", 0);
        if (sortType == 0) {
            this.currentSortView = (TextView) findViewById(R.id.menu_sort_click);
        } else {
            this.currentSortView = (TextView) findViewById(R.id.menu_sort_time);
        }
    }

    /**
     * Slides the drawer hint icon 150 px to the left over 900 ms, restarting from its starting
     * point each time. A repeat count of 3 gives four runs in all.
     */
    private void playHintAnimation() {
        TranslateAnimation mScrollAnimation = new TranslateAnimation(0.0F, -150.0F, 0.0F, 0.0F);
        mScrollAnimation.setDuration(900L);
        mScrollAnimation.setRepeatCount(3);
        mScrollAnimation.setRepeatMode(TranslateAnimation.RESTART);
        findViewById(R.id.left_drawer_icon).setAnimation(mScrollAnimation);
        mScrollAnimation.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        Intent intent = getIntent();
        ActivityTracker.getInstance().addActivity(this);
        // Type must be present, because the equals calls below dereference it.
        this.type = intent.getStringExtra("Type");
        int tag = intent.getIntExtra("Tag", -1);
        String dbTable = null;
        database = new VideoDao(this);
        // Only a Tag of 0 or more becomes filterTag. The raw tag, including -1, still goes to the
        // adapter and to changeCategory.
        if (tag >= 0) {
            filterTag = tag;
        }
        requestQueue = ((MyApp) getApplication()).requestQueue;
        if (type.equals("Demand")) {
            this.setContentView(R.layout.activity_video_list);
            category = VideoDao.TYPE_DEMAND;
            dbTable = "DemandVideo";
        } else {
            this.setContentView(R.layout.activity_live_list);
            category = VideoDao.TYPE_LIVE;
            dbTable = "LiveVideo";
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.video_drawer);
        videoList = (MyListView) findViewById(R.id.video_list_view);
        videoAdapter = new VideoListAdapter(this, category, dbTable, tag);
        videoAdapter.setListener(new VideoFocusBgListener(this));
        videoList.setAdapter(videoAdapter);
        videoList.setItemsCanFocus(true);
        videoList.setDivider(null);
        videoList.requestFocus();
        videoList.setOnScrollListener(new VideoScrollListener(this));
        // The order matters: initFilters and updateTitle need type, and initMenu loads sortType,
        // which changeCategory uses next.
        updateTitle();
        initFilters();
        initMenu();
        videoAdapter.changeCategory(tag, sortType);
        playHintAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // D-pad left opens the drawer only while the drawer is enabled and the menu is hidden.
        // Every filter-column child is made unfocusable except one that is already focusable, has
        // a tag_actual_id and whose id equals filterTag, so focus entering the column lands on the
        // current filter. Divider images have no tag, so they always end up unfocusable.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && drawerEnabled && menuView.getVisibility() != View.VISIBLE) {
            for (int i = 0; i < filterLayout.getChildCount(); i++) {
                View filter = filterLayout.getChildAt(i);
                if (!(filter.isFocusable() && filter.getTag(R.id.tag_actual_id) != null && (Integer) filter.getTag(R.id.tag_actual_id) == filterTag)) {
                    filter.setFocusable(false);
                } else {
                    filter.setFocusable(true);
                }
            }
            // The list's focus highlight is hidden while focus is in the drawer.
            this.findViewById(R.id.video_focus_bg_list_view).setVisibility(View.INVISIBLE);
            // 3 is Gravity.LEFT, so this opens the left drawer.
            drawerLayout.openDrawer(3);
            filterLayout.requestFocus();
            res = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu shows the menu over the list, gives it focus and removes the list's focus
            // highlight with GONE.
            menuView.setVisibility(View.VISIBLE);
            menuView.requestFocus();
            this.findViewById(R.id.video_focus_bg_list_view).setVisibility(View.GONE);
            res = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open drawer, returning focus to the list and re-running the
            // adapter listener's scroll callback with the saved offset. If the menu is showing
            // instead, Back hides it. Only when both are closed does Back reach the default
            // handler.
            if (drawerLayout.isDrawerOpen(3)) {
                drawerLayout.closeDrawers();
                videoList.requestFocus();
                videoAdapter.listener.onScrollChanged(0, videoAdapter.offsetY);
                return true;
            } else if (this.menuView.getVisibility() == View.VISIBLE) {
                menuView.setVisibility(View.GONE);
                return true;
            }
            res = super.onKeyDown(keyCode, event);
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
