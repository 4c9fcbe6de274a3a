/*
 * Handles a failed update check by logging the Volley message only. pageCallback.onUpdateResult is
 * not called on failure.
 */
package com.teltaria.esportsgo.liveroom;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * 检查版本升级
 */
class UpdateErrorListener implements Response.ErrorListener {
    final EsportsRequestManager requestManager;

    UpdateErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("HttpRequest", "sendHttpGetRequest.onErrorResponse error="
                + volleyError.getMessage());
    }
}
