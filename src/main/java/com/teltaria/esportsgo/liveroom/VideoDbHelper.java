/*
 * Counts rows returned by VideoDao queries. Each cursor is closed in a finally block, so it is
 * released even if getCount throws.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.Context;
import android.database.Cursor;

import com.teltaria.esportsgo.videolist.VideoDao;

public class VideoDbHelper {
    public static int getVideoCount(final Context context, String tableName) {
        VideoDao dbManager = new VideoDao(context);
        Cursor c = dbManager.queryTable(tableName);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Passes the id and type, with the column names VideoId and Type, to queryByFields; any
     * returned row counts as a match.
     */
    public static boolean hasVideoRecord(VideoDao dbManager, int videoId, int type, String tableName) {
        Cursor c = dbManager.queryByFields(videoId, type, tableName, "VideoId", "Type");
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }
}
