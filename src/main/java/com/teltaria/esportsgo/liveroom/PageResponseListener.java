package com.teltaria.esportsgo.liveroom;

import com.a.a.y;

/**
 * 获取页面信息
 */
class PageResponseListener implements y {
    final EsportsRequestManager requestManager;
    final int type;
    PageResponseListener(EsportsRequestManager requestManager, int type) {
        this.requestManager = requestManager;
        this.type = type;
    }


    @Override
    public void a(Object o) {
        onPageResult((String) o);
    }

    public void onPageResult(String response) {
        requestManager.pageCallback.onPageLoaded(type, response);
    }
}
