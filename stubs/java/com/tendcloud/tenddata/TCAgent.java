// Stand-in for the TalkingData analytics SDK: page start/end are kept per page name and each
// finished page view is written to the log with its length; nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    /** An end without a start is logged with no length. */
    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = pageStarts.remove(pageName);
        Log.d(TAG, "page " + pageName
                + (start == null ? " ended without a start" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
