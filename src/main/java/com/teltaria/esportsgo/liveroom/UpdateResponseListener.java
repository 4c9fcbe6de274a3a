/*
 * Casts the update-check reply to the String that StringRequest delivers and passes it to the
 * manager's pageCallback.onUpdateResult. pageCallback must be set before the reply arrives.
 */
package com.teltaria.esportsgo.liveroom;

import com.android.volley.Response;

class UpdateResponseListener implements Response.Listener {
    final EsportsRequestManager requestManager;

    UpdateResponseListener(EsportsRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onResponse(Object o) {
        onUpdateResponse((String) o);
    }

    public void onUpdateResponse(String response) {
        requestManager.pageCallback.onUpdateResult(response);
    }
}
