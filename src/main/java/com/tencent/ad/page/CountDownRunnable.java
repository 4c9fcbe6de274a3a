package com.tencent.ad.page;

import com.tencent.ad.stat.AdReporter;

//广告播放进度控制
class CountDownRunnable implements Runnable {
    final AdView host;

    CountDownRunnable(AdView fromView) {
        this.host = fromView;
    }

    private boolean running;

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Set at start, so only a stop() made after this point ends the loop.
        running = true;
        try {
            while (running) {
                // Polled every 200 ms; the position is sampled only once prepared, listener and
                // adData are all present.
                if (host.prepared && host.adListener != null && host.adData != null) {
                    int pos = host.adListener.reportPlayPosition();
                    host.playPosition = pos;
                    if (host.isAdPlaying(pos)) {
                        // onAdStarted fires once, the first time playback is seen on index 0; isTv
                        // then stays true.
                        if (!host.isTv && host.currentIndex == 0) {
                            host.onAdStarted(false);
                        }
                        host.isTv = true;
                        int nextStartPos = host.getAdStartPosition(host.currentIndex + 1);
                        int nextIndex = host.currentIndex + 1;
                        // Advances at most one ad per tick, and only if a next item exists. With
                        // ads starting at 0 and 15, position 16 moves index 0 to 1.
                        if (pos > nextStartPos && nextIndex < host.adData.getItems().length) { // 切换到下一个广告.
                            host.setCurrentAdIndex(nextIndex);
                        }
                        // Time elapsed within the current ad. It can be negative; exposure is
                        // still reported, but progress is not recorded.
                        int pastInSecond = pos - host.getAdStartPosition(host.currentIndex);
                        host.updateCountDown(pos);
                        AdReporter.reportExposure(host.adData, host.currentIndex, pastInSecond, false, false);
                        if (pastInSecond >= 0) {
                            host.adPlayStats[host.currentIndex].recordProgress(pastInSecond);
                        }
                    }
                }
                Thread.sleep(200);
            }
        } catch (Exception e) {
            AdReporter.reportException(e, "CountDownRunnable");
            e.printStackTrace();
        }
    }
}
