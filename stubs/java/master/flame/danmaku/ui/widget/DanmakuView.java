// Stand-in for DanmakuFlameMaster (bullet-comment library): a plain View renderer. It keeps the added
// items and draws each one's text scrolling right to left while the danmaku clock is inside the
// item's time window; expired items are dropped. No drawing cache, no FPS counter.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * The clock is the uptime since the last start or resume plus the value frozen at pause, and each
 * read also pushes it into the shared timer. While started, unpaused and holding items, a frame
 * runnable on the main looper reposts itself every 16 ms, calling updateTimer and then invalidate.
 * onDraw then drops expired items and places the rest.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    /** The line each item was given when added. */
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<BaseDanmaku, Integer>();
    private IDanmakus danmakus = new Danmakus();
    private DrawHandler.Callback callback;
    private int nextLine;
    private boolean started;
    private boolean paused;
    /** Clock value at the last start/resume, and the uptime then. */
    private long clockBase;
    private long runningSince;
    private boolean framePosted;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePosted = false;
            if (!isRunning())
                return;
            getCurrentTime();
            if (callback != null)
                callback.updateTimer(timer);
            invalidate();
            scheduleFrame();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser) {
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        danmakus = parsed != null ? parsed : new Danmakus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.prepared();
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Runs the clock from 0. */
    @Override
    public void start() {
        started = true;
        paused = false;
        clockBase = 0;
        runningSince = SystemClock.uptimeMillis();
        scheduleFrame();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            clockBase = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            paused = false;
            runningSince = SystemClock.uptimeMillis();
            scheduleFrame();
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /** Callable from any thread (the players add chat items from the socket thread); kept on the main one. */
    @Override
    public void addDanmaku(final BaseDanmaku item) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addDanmaku(item);
                }
            });
            return;
        }
        danmakus.addItem(item);
        lines.put(item, nextLine++);
        scheduleFrame();
        invalidate();
    }

    @Override
    public void removeAllLiveDanmakus() {
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            if (item.isLive) {
                it.remove();
                lines.remove(item);
            }
        }
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        long now = clockBase;
        if (started && !paused)
            now += SystemClock.uptimeMillis() - runningSince;
        timer.update(now);
        return now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        int width = getWidth();
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            long length = item.duration != null ? item.duration.value : 0;
            if (now >= item.time + length) {
                it.remove();
                lines.remove(item);
                continue;
            }
            if (now < item.time || item.text == null)
                continue;
            paint.setTextSize(item.textSize > 0 ? item.textSize : 24);
            paint.setColor(item.textColor);
            paint.setShadowLayer(2, 1, 1, item.textShadowColor);
            float textWidth = paint.measureText(item.text) + 2 * item.padding;
            float lineHeight = paint.getFontSpacing() + 2 * item.padding;
            int lineCount = Math.max(1, (int) (getHeight() / lineHeight));
            Integer line = lines.get(item);
            float x = width - (width + textWidth) * (now - item.time) / length;
            float y = ((line == null ? 0 : line) % lineCount) * lineHeight
                    + item.padding - paint.ascent();
            canvas.drawText(item.text, x + item.padding, y, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(frame);
        framePosted = false;
    }

    private boolean isRunning() {
        return started && !paused && danmakus.size() > 0;
    }

    /** Frames run only while the clock runs and there is something to draw. */
    private void scheduleFrame() {
        if (!framePosted && isRunning()) {
            framePosted = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }
}
