/*
 * Focus effect for the settings fragment's views. On focus it moves the fragment's setting_focus
 * highlight image beside the focused view, shows it, and scales the view up about 4.3% around its
 * center over 150 ms. On focus loss it scales the view back and hides the highlight.
 */
package com.teltaria.esportsgo.settings;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;

class SettingFocusListener implements View.OnFocusChangeListener {

    final SettingFragment host;

    SettingFocusListener(SettingFragment settingFragment) {
        this.host = settingFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView = (ImageView)this.host.container.findViewById(R.id.setting_focus);
        if (hasFocus) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
            // Left margin is the view's left edge minus the DIMEN_48PX size, and the top margin is
            // the negative DIMEN_9PX size, so the highlight sits left of and above the view.
            layoutParams.setMargins(view.getLeft() - this.host.resources.getDimensionPixelSize(R.dimen.DIMEN_48PX), -this.host.resources.getDimensionPixelSize(R.dimen.DIMEN_9PX), 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.VISIBLE);
            // Pivot type 1 is RELATIVE_TO_SELF, so 0.5 scales about the center. fillAfter keeps
            // the enlarged size after the animation.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.04347f, 1.0f, 1.04347f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(150L);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
            // Brings the enlarged view to the front so it draws over its neighbours.
            view.bringToFront();
            view.getRootView().postInvalidate();
            // aboutButton becomes focusable once any view with this listener gains focus.
            this.host.aboutButton.setFocusable(true);
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.04347f, 1.0f, 1.04347f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(150L);
            scaleAnimation.setFillBefore(true);
            view.startAnimation(scaleAnimation);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
