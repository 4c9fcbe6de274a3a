/*
 * Updates the clock, then reposts itself on the clock's handler to run again 60000 ms later, so
 * one run starts a repeating minute tick.
 */
package com.teltaria.esportsgo.view;

class ClockTicker implements Runnable {
    final ClockView clock;

    ClockTicker(ClockView clock) {
        this.clock = clock;
    }

    public void run() {
        this.clock.updateTime();
        this.clock.handler.postDelayed(this, 60000L);
    }
}
