/*
 * Swaps the mine shortcut's image on focus changes and, on focus, points its down and left
 * navigation at the current page's tab, taking tab ids as tabIdBase plus the page index, e.g. base
 * + 2 on page 2.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;

import com.teltaria.esportsgo.R;

class MainMineFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;
    MainMineFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.mineShortcut.setImageResource(R.drawable.focus_mine);
            activity.mineShortcut.setNextFocusDownId(activity.tabIdBase +
                    activity.viewPager.getCurrentItem());
            activity.mineShortcut.setNextFocusLeftId(activity.tabIdBase +
                    activity.viewPager.getCurrentItem());
        } else {
            activity.mineShortcut.setImageResource(R.drawable.mine);
        }
    }
}
