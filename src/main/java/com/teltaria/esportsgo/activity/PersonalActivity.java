/*
 * Builds the personal page, which holds a history list and a favourites list. A sidebar holds two
 * tabs whose labels show video counts read from the database, and a button bar holds an edit
 * button and a remove-all button. Sidebar tabs and bar buttons are inflated from the same item
 * layout but get different focus and click listeners. Fields and methods are package-visible for
 * the listener and callback classes in this package that are handed this activity. While the
 * remove-all dialog is visible, Back only hides it.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.view.VideoListView;

public class PersonalActivity extends Activity {

    VideoListView historyList;
    VideoListView favouriteList;
    TextView historyTip;
    LinearLayout sidebar;
    private LinearLayout buttonBar;
    private FrameLayout historyFilter;
    private FrameLayout favouriteFilter;
    /**
     * Tab indices: the history tab is tagged 0 and the favourites tab 1, and currentIndex starts
     * on history.
     */
    private final int startIndex = 0;
    private final int endIndex = 1;
    int currentIndex = startIndex;
    /**
     * Each listener instance is shared by every view it is set on, so per-view data must come from
     * the view itself, such as the index tag set in addFilter.
     */
    View.OnFocusChangeListener filterFocusListener = new FilterFocusListener(this);
    View.OnFocusChangeListener selectedFocusListener = new FilterFocusBgListener(this);
    View.OnClickListener filterClickListener = new FilterTabClickListener(this);
    View.OnClickListener selectedClickListener = new EditToggleClickListener(this);

    /**
     * Inflates one sidebar_filter item, sets its label, makes it focusable, tags it with index and
     * adds it to list, then returns it. When location is true the item is a button-bar button: its
     * background is always shown and it gets the edit listeners. When false the item is a sidebar
     * tab with the tab listeners, and only the start tab is coloured.
     */
    private FrameLayout addFilter(LinearLayout list, String name, boolean location, int index) {
        // Passing list as the parent with attachToRoot false lets the item's layout parameters
        // resolve against list without attaching it. The addView call below attaches it.
        FrameLayout filter = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.sidebar_filter, list, false);
        TextView filterName = (TextView) filter.findViewById(R.id.filter_text);
        View filterBg = filter.findViewById(R.id.filter_bg);
        filterName.setText(name);
        filter.setFocusable(true);
        filter.setTag(index);
        if (location) {
            filterBg.setVisibility(View.VISIBLE);
            filter.setOnFocusChangeListener(selectedFocusListener);
            filter.setOnClickListener(selectedClickListener);
        } else {
            // Only the start tab (history) is highlighted at creation, matching the initial
            // currentIndex.
            if (index == startIndex) {
                filterName.setTextColor(Color.parseColor("#EDA60A"));
            }
            filter.setOnFocusChangeListener(filterFocusListener);
            filter.setOnClickListener(filterClickListener);
        }
        list.addView(filter);
        return filter;
    }

    /**
     * Adds the history tab, then a divider image, then the favourites tab, so the sidebar's
     * children are tab, line, tab in that order. Counts are read once here, giving labels such as
     * "历史 (3)".
     */
    private void initFilters() {
        historyFilter = addFilter(sidebar, "历史 (" + VideoDbHelper.getVideoCount(this, "History") + ")", false, startIndex);
        ImageView line = new ImageView(this);
        line.setImageResource(R.drawable.video_line);
        sidebar.addView(line);
        favouriteFilter = addFilter(sidebar, "收藏 (" + VideoDbHelper.getVideoCount(this, "Favourite") + ")", false, endIndex);
    }

    /**
     * The edit button is added first and remove-all second; resetEditMode relies on the edit
     * button being child 0 of the bar.
     */
    private void initButtonBar() {
        buttonBar = (LinearLayout) findViewById(R.id.personal_button_bar);
        addFilter(buttonBar, "编辑", true, 0);
        addFilter(buttonBar, "删除全部", true, 1);
    }

    /**
     * Returns the page to normal mode: it restores the edit button's label at child 0, turns off
     * the delete markers on both lists and resets the history tip text.
     */
    final void resetEditMode() {
        buttonBar = (LinearLayout) findViewById(R.id.personal_button_bar);
        ((TextView) (((FrameLayout) buttonBar.getChildAt(0)).findViewById(R.id.filter_text))).setText("编辑");
        historyList.setDelImage(false);
        favouriteList.setDelImage(false);
        historyTip.setText(this.getString(R.string.history_tip));
    }

    /**
     * Re-reads the history count from the database and rewrites the tab label. Call it after
     * history rows change so the shown count stays current.
     */
    final void refreshHistoryFilter() {
        ((TextView) historyFilter.findViewById(R.id.filter_text)).setText("历史 (" + VideoDbHelper.getVideoCount(this, "History") + ")");
    }

    /**
     * Re-reads the favourites count from the database and rewrites that tab's label.
     */
    final void refreshFavouriteFilter() {
        ((TextView) favouriteFilter.findViewById(R.id.filter_text)).setText("收藏 (" + VideoDbHelper.getVideoCount(this, "Favourite") + ")");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initFilters and initButtonBar run, because those methods
        // add items to the sidebar and the button bar.
        setContentView(R.layout.activity_personal);
        ActivityTracker.getInstance().addActivity(this);

        historyList = (VideoListView) findViewById(R.id.personal_list_history);
        favouriteList = (VideoListView) findViewById(R.id.personal_list_favourite);
        buttonBar = (LinearLayout) findViewById(R.id.personal_button_bar);
        historyTip = (TextView) findViewById(R.id.history_tip);
        sidebar = (LinearLayout) findViewById(R.id.personal_sidebar);
        initFilters();
        initButtonBar();
        // Each list gets its own callback object, and both callbacks are bound to this activity.
        historyList.setIVideoListCB(new PersonalConfirmCallback(this));
        favouriteList.setIVideoListCB(new PersonalCancelCallback(this));

    }

    /**
     * Wires up and shows the remove-all dialog. Cancel and confirm point all four focus directions
     * at each other, so D-pad moves only toggle between the two buttons. Listeners are set again
     * on every call and replace the earlier ones.
     */
    final void showRemoveAllDialog() {
        final View removeDialog = this.findViewById(R.id.remove_all_diag);
        View cancel = this.findViewById(R.id.remove_cancel_button);
        View confirm = this.findViewById(R.id.remove_confirm_button);
        cancel.setOnClickListener(new HideViewClickListener(this, removeDialog));
        cancel.setOnFocusChangeListener(new CancelFocusListener2(this));
        cancel.setNextFocusUpId(R.id.remove_confirm_button);
        cancel.setNextFocusDownId(R.id.remove_confirm_button);
        cancel.setNextFocusRightId(R.id.remove_confirm_button);
        cancel.setNextFocusLeftId(R.id.remove_confirm_button);
        confirm.setOnClickListener(new ClearHistoryClickListener(this, removeDialog));
        confirm.setOnFocusChangeListener(new ConfirmFocusListener2(this));
        confirm.setNextFocusUpId(R.id.remove_cancel_button);
        confirm.setNextFocusDownId(R.id.remove_cancel_button);
        confirm.setNextFocusLeftId(R.id.remove_cancel_button);
        confirm.setNextFocusRightId(R.id.remove_cancel_button);
        removeDialog.setVisibility(View.VISIBLE);
        // bringToFront raises the dialog above its siblings in the parent, so it draws over the
        // lists.
        removeDialog.bringToFront();
        // Cancel takes focus first, so an immediate OK press lands on cancel rather than on
        // confirm.
        cancel.requestFocus();
    }

    /**
     * Runs on both key-down and key-up. Back while the remove-all dialog is visible only hides the
     * dialog and consumes the event. Any other key, or Back with the dialog hidden, goes through
     * normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        int keycode = event.getKeyCode();
        final View removeDialog = this.findViewById(R.id.remove_all_diag);
        if (keycode == KeyEvent.KEYCODE_BACK && removeDialog.getVisibility() == View.VISIBLE) {
            removeDialog.setVisibility(View.GONE);
            res = true;
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }
}
