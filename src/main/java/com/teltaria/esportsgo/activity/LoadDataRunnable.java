package com.teltaria.esportsgo.activity;

import android.database.Cursor;

import com.teltaria.esportsgo.videolist.VideoDao;

/**
 * Reads the shown video's row off the UI thread, then fills the detail page with it on the UI
 * thread.
 */
class LoadDataRunnable implements Runnable {
    final DetailActivity activity;
    private Cursor cursor;

    LoadDataRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (cursor == null) {
            String table = activity.videoType == VideoDao.TYPE_DEMAND ? "DemandVideo" : "LiveVideo";
            cursor = activity.database.getRowById(activity.videoId, table);
            activity.runOnUiThread(this);
            return;
        }
        com.teltaria.esportsgo.videolist.VideoInfo item = activity.readVideo(cursor);
        cursor.close();
        if (!activity.roomClosed) {
            activity.showDetail(item);
        }
    }
}
