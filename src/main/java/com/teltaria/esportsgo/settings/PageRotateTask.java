/*
 * Timer task that posts message 0 on each run, so the banner update runs on the handler's thread,
 * not the timer's.
 */
package com.teltaria.esportsgo.settings;

import java.util.TimerTask;

class PageRotateTask extends TimerTask {

    final GridFragment fragment;

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }

    PageRotateTask(GridFragment fragment) {
        this.fragment = fragment;
    }
}
