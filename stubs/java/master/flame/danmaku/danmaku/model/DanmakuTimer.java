// Stand-in for DanmakuFlameMaster (bullet-comment library): the danmaku clock handed to
// DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    /** Sets the clock and returns how far it moved. */
    public long update(long curr) {
        long interval = curr - currMillisecond;
        currMillisecond = curr;
        return interval;
    }
}
