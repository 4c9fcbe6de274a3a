/*
 * Forwards a page response body to the manager's pageCallback with the flag the request was made
 * for. pageCallback must be set before the response arrives, because it is called without a null
 * check.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.Response;

/**
 * 获取页面信息
 */
class PageResponseListener implements Response.Listener {
    final EsportsRequestManager requestManager;
    final int type;
    PageResponseListener(EsportsRequestManager requestManager, int type) {
        this.requestManager = requestManager;
        this.type = type;
    }


    @Override
    public void onResponse(Object o) {
        onPageResult((String) o);
    }

    public void onPageResult(String response) {
        requestManager.pageCallback.onPageLoaded(type, response);
    }
}
