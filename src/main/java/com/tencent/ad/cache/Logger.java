/*
 * Wraps Android logging behind the package-private enabled flag, which is false by default, so
 * every method does nothing until it is set. Tags are "TENCENT_AD_" plus an optional suffix.
 */
package com.tencent.ad.cache;

import android.util.Log;

public class Logger {
	static boolean enabled = false;

	public static void logDebug(String msg) {
		if (enabled)
			Log.d("TENCENT_AD_", msg);
	}

	public static void logDebugWithTag(String tag, String msg) {
		if (enabled)
			Log.d("TENCENT_AD_" + tag, msg);
	}

	public static void logError(String msg) {
		if (enabled)
			Log.e("TENCENT_AD_", msg);
	}

	public static void logVerbose(String msg) {
		if (enabled)
			Log.v("TENCENT_AD_", msg);
	}

	public static void logVerboseWithTag(String tag, String msg) {
		if (enabled)
			Log.v("TENCENT_AD_" + tag, msg);
	}
}
