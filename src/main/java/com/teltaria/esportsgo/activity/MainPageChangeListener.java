/*
 * Keeps the tab strip in step with the pager: when a page is selected, its tab gets the selected
 * color and stays focusable, while the other tabs take the normal color and lose focusability
 * unless the strip holds focus. When the settings page at index pageCount is selected while the
 * tabs lack focus, its fragment is looked up and asked to take default focus.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.settings.SettingFragment;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < activity.tabWidget.getChildCount(); j++) {
            View view = activity.tabWidget.getChildAt(j);
            TextView text = (TextView) view.findViewById(R.id.text_tab);
            if (j == i) {
                text.setTextColor(Color.parseColor("#EDA60A"));
                activity.selectedTab = j;
                view.setFocusable(true);
            } else {
                text.setTextColor(Color.parseColor("#07EFCD"));
                if (!activity.tabWidget.hasFocus()) {
                    view.setFocusable(false);
                }
            }

            if (i == activity.pageCount && !activity.tabWidget.hasFocus()) {
                // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
                // so this finds the settings fragment only after the adapter has created it; a
                // null result is skipped.
                SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:"+activity.viewPager.getId()+":"+activity.pageCount);
                if (fragment != null) {
                    fragment.requestDefaultFocus();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
