/*
 * Supplies the main pager with pageCount grid pages plus one settings page at the end, e.g.
 * pageCount 3 gives four pages with settings at index 3. Each grid fragment receives its index as
 * pageIndex.
 */
package com.teltaria.esportsgo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltaria.esportsgo.settings.GridFragment;
import com.teltaria.esportsgo.settings.SettingFragment;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Read live from the activity, so a change to pageCount needs notifyDataSetChanged on the
        // adapter.
        return activity.pageCount + 1;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment f;
        if (i < activity.pageCount) {
            f = new GridFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", i);
            ((GridFragment) f).setArguments(bundle);
        } else {
            f = new SettingFragment();
        }
        return f;
    }
}
