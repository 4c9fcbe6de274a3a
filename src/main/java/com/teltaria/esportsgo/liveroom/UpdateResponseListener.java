package com.teltaria.esportsgo.liveroom;

import com.a.a.y;

class UpdateResponseListener implements y {
    final EsportsRequestManager requestManager;

    UpdateResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void a(Object o) {
        onUpdateResponse((String) o);
    }

    public void onUpdateResponse(String response) {
        requestManager.pageCallback.onUpdateResult(response);
    }
}
