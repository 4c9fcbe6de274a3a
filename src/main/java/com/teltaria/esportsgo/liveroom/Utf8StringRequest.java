package com.teltaria.esportsgo.liveroom;

import java.io.UnsupportedEncodingException;

public class Utf8StringRequest extends com.a.a.a.y {

    Utf8StringRequest(int method, String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
    }

    // Decodes the response body as UTF-8.
    @Override
    protected com.a.a.w a(com.a.a.n response) {
        String body;
        try {
            // Every Java runtime must support UTF-8, so this catch should not run. If it did, a
            // null body is still passed on.
            body = new String(response.b, "utf-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            body = null;
        }
        return com.a.a.w.a(body, com.a.a.a.j.a(response));
    }
}
