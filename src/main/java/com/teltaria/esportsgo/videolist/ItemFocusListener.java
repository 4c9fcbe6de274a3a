/*
 * Handles focus moves between video items. On gaining focus it enlarges the item, shrinks the item
 * that last lost focus, reports the item's position through the adapter's ListStateListener and
 * starts the title scrolling. On losing focus it records the view in adapter.lastFocusedView and
 * resets its title, so the next gain knows which view to shrink.
 */
package com.teltaria.esportsgo.videolist;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.view.MyTextView;

class ItemFocusListener implements View.OnFocusChangeListener {

    final VideoListAdapter adapter;

    ItemFocusListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        MyTextView tv = (MyTextView)v.findViewById(R.id.video_game_title);

        // This else branch also runs when focus arrives while the adapter has no rows, which marks
        // that view as lastFocusedView.
        if (hasFocus && adapter.getCount() > 0) {

            adapter.listener.onLoadingChanged(true);

            // If focus returns to the view that last lost focus, it is still enlarged from its
            // earlier animation, so no animation is started.
            if (adapter.lastFocusedView != v) {

                /* scale animation */
                ScaleAnimation alphaAnim = new ScaleAnimation(1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // setFillAfter keeps the item at 105% after the 150 ms animation ends.
                alphaAnim.setDuration(150);
                alphaAnim.setFillAfter(true);

                v.startAnimation(alphaAnim);

                Log.d("VideoListAdapter", "Animation+, view = " + v);

                if (adapter.lastFocusedView != null) {
                    // Reverse scale from 105% back to 100% around the centre for the previously
                    // focused item.
                    alphaAnim = new ScaleAnimation(1.05f, 1, 1.05f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    alphaAnim.setDuration(150);
                    alphaAnim.setFillBefore(true);

                    adapter.lastFocusedView.startAnimation(alphaAnim);

                    Log.d("VideoListAdapter", "Animation-, view = " + v);
                }

                int[] location = new int[] {0,0};
                v.getLocationOnScreen(location);

                /* tell the listener where the focused item is */
                adapter.listener.onScrollChanged(v.getLeft(), ((View) v.getParent()).getTop());

                adapter.offsetX = v.getLeft();
                adapter.offsetY = ((View) v.getParent()).getTop();

                // no title scrolling on Excheer B602 devices
                if (!EsportsRequestManager.getDeviceModel().startsWith("Excheer B602")) {
                    tv.startScrolling();
                }
            }
        } else {

            // Kept for the next focus gain, which shrinks this view.
            adapter.lastFocusedView = v;

            tv.reset();
        }
    }
}
