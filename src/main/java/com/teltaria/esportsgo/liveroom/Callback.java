/*
 * Completion hook that ParseTask calls once its parse step has run.
 */
package com.teltaria.esportsgo.liveroom;

public interface Callback {
    void onComplete();
}
