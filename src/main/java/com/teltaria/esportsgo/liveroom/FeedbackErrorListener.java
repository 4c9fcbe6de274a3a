/*
 * Error listener for page-view feedback requests; it ignores every error, so a failed report does
 * not affect the app.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class FeedbackErrorListener implements Response.ErrorListener {
    final EsportsRequestManager requestManager;

    FeedbackErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
