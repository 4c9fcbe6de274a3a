package com.teltaria.esportsgo.liveroom;

import com.a.a.y;

/**
 * Feedback request
 */
class FeedbackResponseListener implements y {
    final EsportsRequestManager requestManager;

    FeedbackResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }


    @Override
    public void a(Object o) {
        onFeedbackResponse((String) o);
    }

    public void onFeedbackResponse(String response) {
    }
}
