// Stand-in (shared by the ad and player SDK pieces) for the player SDK's logger (not available): writes to android.util.Log. Levels: 10
// error, 20 warning, 30/40 info, 50 debug.
package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

public class Logger {
    public static void log(String file, int line, int level, String tag, String msg, Object... args) {
        String text = (args != null && args.length > 0 && msg != null) ? String.format(msg, args) : msg;
        text = (file != null ? file + ":" + line + " " : "") + text;
        String t = tag == null || tag.isEmpty() ? "MediaPlayerMgr" : tag;
        if (level <= 10) {
            Log.e(t, text);
        } else if (level <= 20) {
            Log.w(t, text);
        } else if (level <= 40) {
            Log.i(t, text);
        } else {
            Log.d(t, text);
        }
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
