/*
 * Handles focus on the two sort-menu buttons, tagged 1 and 2: the focused one gets its focus
 * image, a shared highlight moves near it, and the menu panel is resized and given the background
 * matching that button. Button 1 also highlights the current sort entry and sends down-navigation
 * to the click-sort item.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltaria.esportsgo.R;

class VideoMenuFocusListener implements View.OnFocusChangeListener {
    final VideoListActivity activity;
    VideoMenuFocusListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView btn = (ImageView)v;
        int id = (Integer)v.getTag();

        if (hasFocus) {
            View bg = activity.findViewById(R.id.list_menu_focused);
            ImageView btn1View = (ImageView)activity.findViewById(R.id.list_menu_btn_1);
            // A button at left 0 does not move the highlight, which keeps its previous margins.
            if (v.getLeft() != 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bg.getLayoutParams();
                params.setMargins(v.getLeft() - activity.resources.getDimensionPixelSize(R.dimen.DIMEN_16PX), v.getTop() - activity.resources.getDimensionPixelSize(R.dimen.DIMEN_12PX), 0, 0);
                bg.setLayoutParams(params);
            }

            FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams)activity.menuView.getLayoutParams();

            int menuBg;
            if (id == 1) {
                btn.setImageResource(R.drawable.list_menu_btn1_focus);
                menuParams.height = activity.resources.getDimensionPixelSize(R.dimen.DIMEN_253PX);
                menuBg = R.drawable.list_menu_bg1;
                btn1View.setNextFocusDownId(R.id.menu_sort_click);
                activity.currentSortView.setTextColor(Color.parseColor("#ec7400"));
            } else {
                btn.setImageResource(R.drawable.list_menu_btn2_focus);
                menuBg = R.drawable.list_menu_bg2;
                menuParams.height = activity.resources.getDimensionPixelSize(R.dimen.DIMEN_126PX);
                // Button 1 does not reset its own image on blur; it reverts here, when button 2
                // takes focus.
                if (btn1View != null) {
                    btn1View.setImageResource(R.drawable.list_menu_btn1_unfocus);
                }
            }

            activity.menuView.setLayoutParams(menuParams);
            // setBackground exists from API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                activity.menuView.setBackground(activity.resources.getDrawable(menuBg));
            } else {
                activity.menuView.setBackgroundDrawable(activity.resources.getDrawable(menuBg));
            }
        } else {
            // Only button 2 restores its unfocused image on blur; button 1 is reset in the tag 2
            // branch above.
            if (id == 2) {
                btn.setImageResource(R.drawable.list_menu_btn2_unfocus);
            }
        }
    }
}
