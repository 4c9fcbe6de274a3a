// Stand-in for DanmakuFlameMaster (bullet-comment library): holds the draw callback type the players
// implement. The stand-in view drives its own frames.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** Called once after prepare(), on the main thread. */
        void prepared();

        /** Called on every frame while the view plays. */
        void updateTimer(DanmakuTimer timer);
    }
}
