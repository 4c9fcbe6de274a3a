// Stand-in for the absent player SDK's logger (com.tencent.qqlive.mediaplayer.utils.Logger):
// the one member the built code calls, writing to android.util.Log.
package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

public class Logger {
    public static void log(String file, int line, int level, String tag, String msg) {
        Log.i(tag, "[" + file + "] " + msg);
    }
}
