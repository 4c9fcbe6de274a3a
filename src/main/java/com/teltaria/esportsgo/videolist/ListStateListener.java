/*
 * Callback for focus position changes and loading-state changes from the list.
 */
package com.teltaria.esportsgo.videolist;

public interface ListStateListener {
    
    void onScrollChanged(int x, int y);
    
    void onLoadingChanged(boolean active);
}
