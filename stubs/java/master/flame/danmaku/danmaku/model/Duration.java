// Stand-in for DanmakuFlameMaster (bullet-comment library): how long an item stays on screen.
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
