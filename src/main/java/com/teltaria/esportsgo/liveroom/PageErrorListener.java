/*
 * Handles failed page requests by logging the Volley message with the request flag and, when
 * requestPage was given a TextView, making that view visible. Nothing is sent to the page
 * callback, so callers learn of a failure only through that view.
 */
package com.teltaria.esportsgo.liveroom;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PageErrorListener implements Response.ErrorListener {
    final EsportsRequestManager requestManager;
    final int type;
    final TextView view;

    PageErrorListener(EsportsRequestManager requestManager, int type, TextView view) {
        this.requestManager = requestManager;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("HttpRequest", "sendHttpGetRequest.onErrorResponse error="
                + volleyError.getMessage() + "flag = " + type);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
