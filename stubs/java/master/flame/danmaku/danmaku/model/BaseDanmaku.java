// Stand-in for DanmakuFlameMaster (bullet-comment library): one bullet comment, with the fields the
// players set.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left; the only type the stand-in draws. */
    public static final int TYPE_SCROLL_RL = 1;

    public String text;
    public int padding;
    public byte priority;
    /** When it enters, on the view's danmaku clock (ms). */
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    /** Live items are the ones removeAllLiveDanmakus drops. */
    public boolean isLive;
    /** How long it stays on screen. */
    public Duration duration;

    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
