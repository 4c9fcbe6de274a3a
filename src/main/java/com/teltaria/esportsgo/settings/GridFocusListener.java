/*
 * Animates focus on the grid cells of a GridFragment. On gaining focus it places the shared
 * grid_focus_image frame around the cell and picks a frame drawable from the cell's size in grid
 * units. It then fades the frame in, scales the cell up by 1.04347 and shows the caption unless
 * its text starts with "none". On losing focus it scales the cell back and hides both caption and
 * frame.
 */
package com.teltaria.esportsgo.settings;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class GridFocusListener implements View.OnFocusChangeListener {
    final GridFragment fragment;

    GridFocusListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        ImageView focus_image = (ImageView) fragment.gridLayout.findViewById(R.id.grid_focus_image);
        if (b) {
            double left = view.getLeft();
            double top = view.getTop();
            // Left moves out by DIMEN_42PX plus half of (w - w/1.04347). For w = 300, w/1.04347 ≈
            // 287.5, so the extra shift is about 6.25.
            left -= fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_42PX) + (view.getWidth() - view.getWidth()
                            / 1.04347f) / 2;
            top -= fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_42PX) + (view.getHeight() -
                            view.getHeight() /
                                    1.04347f)
                    / 2;
            // For w = 300, reading the dimensions as 8 and 42: (300 - 8) × 1.04347 ≈ 304.69,
            // truncated to 304, plus 84 gives 388.
            int width = (int) ((view.getWidth() - fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_8PX)) *
                    1.04347f) + fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_42PX) * 2;
            int height = (int) ((view.getHeight() - fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_8PX)) *
                    1.04347f) + fragment.resources.getDimensionPixelSize(R.dimen.DIMEN_42PX) * 2;
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, (int) left, (int) top);
            focus_image.setLayoutParams(params);

            // Name is "focus" plus the width and then the height in whole cells. A 570×239 cell
            // with cells of 285×239 gives "focus21". getIdentifier returns 0 when no such drawable
            // exists.
            String resourceName = "focus" + String.valueOf(view.getWidth() / fragment.cellWidth) +
                    String.valueOf(view.getHeight() / fragment.cellHeight);
            int resourceId = fragment.getResources().getIdentifier(resourceName, "drawable", fragment.getActivity().getPackageName());
            focus_image.setImageResource(resourceId);

            focus_image.setVisibility(View.VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
            anim.setDuration(200);
            focus_image.startAnimation(anim);
            // The frame is raised first and the cell after it, so the cell is drawn above the
            // frame.
            focus_image.bringToFront();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.04347f, 1.0f, 1.04347f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(150);
            // Fill-after keeps the cell at the enlarged size once the animation ends.
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
            view.bringToFront();
            view.getRootView().postInvalidate();
            // Only the text before the first "_" is compared: "none_x" keeps the caption hidden,
            // while "Live_x" shows it.
            if (((TextView) view.findViewById(R.id.grid_item_text)).getText().toString().split("_")[0]
                    .compareTo("none") != 0)
                view.findViewById(R.id.grid_item_text).setVisibility(View.VISIBLE);
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.04347f, 1.0f, 1.04347f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(150);
            // Fill-before applies the enlarged starting scale before the shrink runs.
            scaleAnimation.setFillBefore(true);
            view.startAnimation(scaleAnimation);
            view.findViewById(R.id.grid_item_text).setVisibility(View.INVISIBLE);
            focus_image.setVisibility(View.INVISIBLE);
        }
    }
}
