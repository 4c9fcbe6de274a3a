/*
 * Drives page switching from the tab strip: focusing a tab, whose tag holds its page index, shows
 * its focus frame, moves the pager to that page, records it as selectedTab and colors it. Gaining
 * focus also makes every tab and both shortcuts focusable again, undoing MainPageChangeListener's
 * removal of focusability from unselected tabs.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class MainTabFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;
    MainTabFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView focus = (ImageView) v.findViewById(R.id.focus_tab);
        TextView text = (TextView) v.findViewById(R.id.text_tab);
        int tag = (Integer) v.getTag();

        if (hasFocus) {
            focus.setVisibility(View.VISIBLE);
            activity.viewPager.setCurrentItem(tag);
            activity.selectedTab = tag;

            text.setTextColor(Color.parseColor("#EDA60A"));

            for (int i = 0; i < activity.tabWidget.getChildCount(); i++) {
                View tab = activity.tabWidget.getChildAt(i);
                tab.setFocusable(true);
            }

            activity.searchShortcut.setFocusable(true);
            activity.mineShortcut.setFocusable(true);
        } else {
            focus.setVisibility(View.INVISIBLE);
            // A tab losing focus keeps the selected color if it is still the selected page, so
            // leaving the strip leaves the current tab marked.
            if (tag != activity.selectedTab) {
                text.setTextColor(Color.parseColor("#07EFCD"));
            }
        }
    }
}
