// Stand-in for the player SDK's HTTP text handler (not available): the callbacks a text request
// reports to, and the URL it was made for.
package com.tencent.qqlive.mediaplayer.http;

import org.apache.http.Header;

public abstract class TextResponseHandler {
    protected final String url;

    public TextResponseHandler(String url) {
        this.url = url;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
