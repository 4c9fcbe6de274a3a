/*
 * Focus effect for items of SpecialActivity: the focused item gets a shared highlight image placed
 * behind it and grows by 8% around its center over 150 ms, then shrinks back when focus leaves.
 * The highlight is hidden on blur and reused for every item.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;

class SpecialFocusListener implements View.OnFocusChangeListener {
    final SpecialActivity activity;
    SpecialFocusListener(SpecialActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView specialFocusBg = (ImageView) activity.findViewById(R.id.special_focus_bg);
        if (hasFocus) {
            // 焦点发生变化之后，修改焦点背景的位置
            int itemLeft = v.getLeft();
            int itemTop = v.getTop();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)specialFocusBg.getLayoutParams();
            // Only the left margin follows the item while the top stays fixed, so the highlight
            // tracks items horizontally only. For an item at left 400 with DIMEN_30PX at 30 px,
            // the highlight sits at 370.
            params.setMargins(itemLeft - activity.resources.getDimensionPixelSize(R.dimen.DIMEN_30PX), activity.resources.getDimensionPixelSize(R.dimen.DIMEN_8PX), 0, 0);
            specialFocusBg.setLayoutParams(params);
            specialFocusBg.bringToFront();
            specialFocusBg.setVisibility(View.VISIBLE);
            //运行动画
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(150);
            // fillAfter holds the 1.08 scale after the animation ends instead of snapping back to
            // normal size.
            animation.setFillAfter(true);
            v.startAnimation(animation);
            // Raising the item after the highlight keeps it drawn above the highlight.
            v.bringToFront();
            v.getRootView().postInvalidate();
        } else {
            specialFocusBg.setVisibility(View.INVISIBLE);
            //运行动画
            ScaleAnimation animation = new ScaleAnimation(1.08f, 1.0f, 1.08f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(150);
            animation.setFillBefore(true);
            v.startAnimation(animation);
        }
    }
}
