// Stand-in for DanmakuFlameMaster (bullet-comment library): a collection of danmaku items.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {

    void addItem(BaseDanmaku item);

    int size();

    void clear();
}
