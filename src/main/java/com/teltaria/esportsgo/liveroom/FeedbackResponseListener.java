/*
 * Receives the reply to a page-view feedback request, casts it to the String that Volley delivers
 * and passes it to onFeedbackResponse, which does nothing.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.Response;

/**
 * Feedback request
 */
class FeedbackResponseListener implements Response.Listener {
    final EsportsRequestManager requestManager;

    FeedbackResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }


    @Override
    public void onResponse(Object o) {
        onFeedbackResponse((String) o);
    }

    public void onFeedbackResponse(String response) {
    }
}
