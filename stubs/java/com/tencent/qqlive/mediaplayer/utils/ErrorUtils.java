// Stand-in for the player SDK's error mapping (not available): turns an exception into a numeric
// error code by its kind.
package com.tencent.qqlive.mediaplayer.utils;

public class ErrorUtils {
    public static int toErrorCode(Throwable e) {
        if (e == null) {
            return 10000;
        }
        if (e instanceof org.json.JSONException) {
            return 10008;
        }
        if (e instanceof java.net.SocketTimeoutException || e instanceof org.apache.http.conn.ConnectTimeoutException) {
            return 10002;
        }
        if (e instanceof java.net.UnknownHostException) {
            return 10003;
        }
        if (e instanceof java.io.IOException) {
            return 10004;
        }
        return 10009;
    }
}
