package com.teltaria.esportsgo.activity;

import android.os.Bundle;
import android.support.v4.a.ab;
import android.support.v4.a.l;
import android.support.v4.a.t;

import com.teltaria.esportsgo.settings.GridFragment;
import com.teltaria.esportsgo.settings.SettingFragment;

class MainPagerAdapter extends ab {
    final MainActivity activity;
    public MainPagerAdapter(MainActivity activity, t fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int b() {
        // One page more than pageCount. With pageCount 3, indexes 0-2 are grid pages and 3 is the
        // settings page.
        return activity.pageCount + 1;
    }

    @Override
    public l a(int i) {
        l f;
        if (i < activity.pageCount) {
            f = new GridFragment();
            Bundle bundle = new Bundle();
            // Each grid fragment receives its own index under "pageIndex".
            bundle.putInt("pageIndex", i);
            ((GridFragment) f).b(bundle);
        } else {
            f = new SettingFragment();
        }
        return f;
    }
}
