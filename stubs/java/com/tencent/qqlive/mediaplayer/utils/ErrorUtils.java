// Stand-in for the player SDK's error mapping (not available): turns an exception into a numeric
// error code with the codes its one caller, VodInfoHttpCallback, marks its failures with: 10008 a
// reply that is no valid JSON, 10001 a request that failed, 40000 anything else.
package com.tencent.qqlive.mediaplayer.utils;

public class ErrorUtils {
    public static int toErrorCode(Throwable e) {
        if (e instanceof org.json.JSONException) {
            return 10008;
        }
        if (e == null || e instanceof java.io.IOException) {
            return 10001;
        }
        return 40000;
    }
}
