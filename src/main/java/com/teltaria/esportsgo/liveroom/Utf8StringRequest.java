/*
 * Volley string request that keeps Volley's header-based cache entry but ignores any charset named
 * in the response headers.
 */
package com.teltaria.esportsgo.liveroom;

import java.io.UnsupportedEncodingException;

public class Utf8StringRequest extends com.android.volley.toolbox.StringRequest {

    Utf8StringRequest(int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // Decodes the response body as UTF-8.
    @Override
    protected com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            // Java guarantees UTF-8 support, so this branch should not run. If it did, a null body
            // would still be delivered as a success.
            body = null;
        }
        return com.android.volley.Response.success(body, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
