package com.teltaria.esportsgo.liveroom;

import android.util.Log;

import com.a.a.ad;
import com.a.a.x;

/**
 * 检查版本升级
 */
class UpdateErrorListener implements x {
    final EsportsRequestManager requestManager;

    UpdateErrorListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void a(ad volleyError) {
        Log.d("HttpRequest", "sendHttpGetRequest.onErrorResponse error="
                + volleyError.getMessage());
    }
}
