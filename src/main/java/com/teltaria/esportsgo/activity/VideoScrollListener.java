/*
 * Shows a last-row toast when scrolling in the video list reaches its end, reusing one static
 * Toast held by VideoListActivity so repeated hits update it instead of stacking.
 */
package com.teltaria.esportsgo.activity;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.Toast;

import com.teltaria.esportsgo.R;

class VideoScrollListener implements AbsListView.OnScrollListener {
    final VideoListActivity activity;
    VideoScrollListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("VideoListActivity", "firstVisibleItem = " + firstVisibleItem + " visibleItemCount = " + visibleItemCount + " totalItemCount " + totalItemCount);
        // onScroll fires repeatedly for the same position, so the toast shows only when the first
        // visible item or the visible count changed since the last call, as stored in the static
        // prevTag and prevSort.
        if (VideoListActivity.prevTag != firstVisibleItem || VideoListActivity.prevSort != visibleItemCount) {
            // Example: first 7, visible 3, total 10 gives 7 + 3 = 10, so it shows; a list of 3
            // items never does.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 3 && visibleItemCount < 4) {
                Log.d("VideoListActivity", "Last row");
                if (VideoListActivity.toast == null) {
                    VideoListActivity.toast = Toast.makeText(activity, R.string.list_last_row, Toast.LENGTH_SHORT);
                } else {
                    VideoListActivity.toast.setText(R.string.list_last_row);
                }
                VideoListActivity.toast.show();
            }
        }
        VideoListActivity.prevTag = firstVisibleItem;
        VideoListActivity.prevSort = visibleItemCount;
    }
}
