/*
 * Receives response bodies: update-check replies, and page replies tagged with their request flag.
 */
package com.teltaria.esportsgo.liveroom;

public interface PageCallback {
    void onUpdateResult(String result);

    void onPageLoaded(int type, String result);
}
