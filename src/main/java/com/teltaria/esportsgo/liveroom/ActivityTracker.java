package com.teltaria.esportsgo.liveroom;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Keeps the open screens so the exit dialog can close them all, and hands out blocks of view ids
 * for views the code builds itself.
 */
public class ActivityTracker {
    /** Ids per block; VideoListView numbers its tiles from the block start by cursor row. */
    private static final int BLOCK_SIZE = 0x10000;
    private static int nextBlock = BLOCK_SIZE;
    private static ActivityTracker instance;

    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /** The start of a fresh id block: positive, apart from every other block and below aapt's ids. */
    public static synchronized int nextId() {
        int base = nextBlock;
        nextBlock += BLOCK_SIZE;
        return base;
    }

    public synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /** Finishes every screen still open, the given one too when it is an activity. */
    public synchronized void finishAll(Context context) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
