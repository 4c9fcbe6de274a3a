/*
 * Callback fired when a cache run or a single image download completes.
 */
package com.teltaria.esportsgo.liveroom;

public interface CacheListener {

    public void onCacheDone();
}
