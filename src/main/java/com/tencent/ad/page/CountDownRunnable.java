/*
 * Polls the host player on a background thread, at most five times a second, to drive ad progress.
 * While the host is prepared and has both a listener and ad data, each tick reads the play
 * position and moves to the next ad item once the position passes that item's start. It then
 * updates progress and reports exposure for the current item. stop ends the loop after the current
 * sleep, and any exception also ends it and is reported.
 */
package com.tencent.ad.page;

import com.tencent.ad.stat.AdReporter;

//广告播放进度控制
class CountDownRunnable implements Runnable {
    final AdView host;

    CountDownRunnable(AdView fromView) {
        this.host = fromView;
    }

    /**
     * Volatile so that a stop call from another thread is seen by the polling loop.
     */
    private volatile boolean running;

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Set inside run, so isRunning only becomes true once the thread has actually started.
        running = true;
        try {
            while (running) {
                if (host.prepared && host.adListener != null && host.adData != null) {
                    int pos = host.adListener.reportPlayPosition();
                    host.playPosition = pos;
                    if (host.updateQuality(pos)) {
                        // isTv is set the first time playback is seen and then stays true.
                        host.isTv = true;
                        // Example: if getDurationBefore(currentIndex + 1) is 15000, pos is 15200
                        // and a later item exists, the index moves to currentIndex + 1.
                        int nextStartPos = host.getDurationBefore(host.currentIndex + 1);
                        int nextIndex = host.currentIndex + 1;
                        // Advances at most one item per tick. The position must be strictly past
                        // the next start, and that item must exist in adData.
                        if (pos > nextStartPos && nextIndex < host.adData.getItems().length) { // 切换到下一个广告.
                            host.setCurrentAdIndex(nextIndex);
                        }
                        // Time elapsed within the current ad. It can be negative; exposure is
                        // still reported.
                        int pastInSecond = pos - host.getDurationBefore(host.currentIndex);
                        host.onProgressUpdate(pos);
                        AdReporter.reportExposure(host.adData, host.currentIndex, pastInSecond, false, false);
                    }
                }
                // Sleeps even while the host is not ready, so polling continues until stopped.
                Thread.sleep(200);
            }
        } catch (Exception e) {
            // An InterruptedException from sleep also ends up here, so interrupting the thread
            // ends the loop.
            AdReporter.reportException(e, "CountDownRunnable");
            e.printStackTrace();
        }
    }
}
