/*
 * Runs AdService.requestAd for one loader task, swallowing any Throwable so a failed request does
 * not escape to the thread running it.
 */
package com.tencent.ad.stat;

// Runs the loader task through the service
class DelayedTaskRunnable implements Runnable {
    private final VideoAdLoader task;
    final AdService owner;

    DelayedTaskRunnable(AdService owner, VideoAdLoader task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            AdService.requestAd(owner, task);
        } catch (Throwable ignored) {
        }
    }
}
