/*
 * Moves the list's focus highlight to follow the focused item as the video list reports scroll
 * offsets, and shows or hides it with the loading state. The horizontal offset also gates the
 * drawer.
 */
package com.teltaria.esportsgo.activity;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.ListStateListener;

class VideoFocusBgListener implements ListStateListener {
    final VideoListActivity activity;
    VideoFocusBgListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollChanged(int offsetX, int offsetY) {
        Log.d("VideoListActivity", "x = " + offsetX + ", y = " + offsetY);
        // The drawer is enabled only while offsetX is zero or negative.
        activity.drawerEnabled = (offsetX <= 0);

        View focusBg = activity.findViewById(R.id.video_focus_bg_list_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)focusBg.getLayoutParams();

        int topMargin;
        Resources resources = activity.getResources();
        // Five y ranges each shift by their own dimension: above 471, 433 to 471, between -213 and
        // 0, -213 or below, and 0 to 433 through the else branch. With dimensions at their nominal
        // pixels, offsetY 500 gives 500 - 231 = 269, offsetY 0 gives -5, and offsetY -100 gives
        // 116.
        if (offsetY > resources.getDimensionPixelSize(R.dimen.DIMEN_471PX)) {
            topMargin = offsetY - resources.getDimensionPixelSize(R.dimen.DIMEN_231PX);
        } else if (offsetY > resources.getDimensionPixelSize(R.dimen.DIMEN_433PX) && offsetY <= resources.getDimensionPixelSize(R.dimen.DIMEN_471PX)) {
            topMargin = offsetY - resources.getDimensionPixelSize(R.dimen.DIMEN_224PX);
        } else if (offsetY < 0 && offsetY > -resources.getDimensionPixelSize(R.dimen.DIMEN_213PX)) {
            topMargin = offsetY + resources.getDimensionPixelSize(R.dimen.DIMEN_216PX);
        } else if (offsetY <= -resources.getDimensionPixelSize(R.dimen.DIMEN_213PX)) {
            topMargin = offsetY + resources.getDimensionPixelSize(R.dimen.DIMEN_223PX);
        } else {
            topMargin = offsetY - resources.getDimensionPixelSize(R.dimen.DIMEN_5PX);
        }

        params.setMargins(offsetX + resources.getDimensionPixelSize(R.dimen.DIMEN_4PX), topMargin, 0, 0);
        focusBg.setLayoutParams(params);
        focusBg.setVisibility(View.VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        View focusBg = activity.findViewById(R.id.video_focus_bg_list_view);
        if (loading) {
            // Hidden with GONE after loading, but the next onScrollChanged makes it visible again.
            focusBg.setVisibility(View.VISIBLE);
        } else {
            focusBg.setVisibility(View.GONE);
        }
    }
}
