// Stand-in for the player SDK's GL frame gate (not available): a counting semaphore whose acquire
// does not throw.
package com.tencent.qqlive.mediaplayer.opengl;

import java.util.concurrent.Semaphore;

public class FrameGate {
    private final Semaphore permits;

    public FrameGate(int permits) {
        this.permits = new Semaphore(permits);
    }

    public void acquire() {
        permits.acquireUninterruptibly();
    }

    public void release() {
        permits.release();
    }
}
