package com.teltaria.esportsgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import esportsgo.stub.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: starts the stand-in servers and points the app at
 * them, starts each activity that the one in front asks for, sends keys as a TV remote would to the window in
 * front (moving focus where no view takes the key), lets the looper run as time passes, and prints the screen.
 */
public final class Host {
    public static StubServers servers;
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What the activities asked for that names no activity of the app (another app's part, as the installer). */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the stand-in servers once and points the app's hosts at them (before the app is created). */
    public static StubServers serve() {
        if (servers == null) {
            try {
                servers = StubServers.start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("esportsgo.server", servers.address());
        }
        return servers;
    }

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        // A TV is driven by keys: the window is not in touch mode, so views take focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Where Android would play a stream: Robolectric's MediaPlayer, a minute long (reset after each test).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        createSurfaces(c.get().getWindow().getDecorView());
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Starts the app at its home screen, lets it boot until the splash is gone and refuses the update that the
     * stand-in offers as a user would: the first key brings the focus to the dialog's 取消, OK presses it.
     */
    public Activity boot() {
        Activity home = start(com.teltaria.esportsgo.activity.MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View splash = home.findViewById(R.id.splash);
        settleUntil(() -> splash.getVisibility() != View.VISIBLE && !dialogs().isEmpty(), 20000);
        if (!dialogs().isEmpty()) key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        return settle(300);
    }

    /** Runs the main looper for about ms of real time, the app's clock moving with it. */
    public Activity settle(long ms) {
        return settleUntil(() -> false, ms);
    }

    /** Runs the main looper as time passes until done holds or ms of real time have passed. */
    public Activity settleUntil(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    private Bitmap frame;

    /** Draws a frame of the windows in front, as the display would (scrolls and animations advance). */
    private void frame() {
        if (stack.isEmpty()) return;
        View root = top().getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(new android.graphics.Canvas(frame));
    }

    /** The activity in front, then each of its showing dialogs where its window lies, dimming what is behind. */
    private void draw(android.graphics.Canvas canvas) {
        View root = top().getWindow().getDecorView();
        root.draw(canvas);
        for (Dialog d : dialogs()) {
            Window w = d.getWindow();
            View v = w.getDecorView();
            if ((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb((int) (w.getAttributes().dimAmount * 255), 0, 0, 0));
            }
            int save = canvas.save();
            canvas.translate((root.getWidth() - v.getWidth()) / 2f, (root.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** The dialogs of the activity in front that are showing, the latest last. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top() && !showing.contains(d)) showing.add(d);
        }
        return showing;
    }

    /** Starts what the activity in front asked for; drops finished activities. */
    private void follow() {
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
        }
        if (stack.isEmpty()) return;
        Activity a = stack.peek().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) return;
        if (next.getComponent() == null || !next.getComponent().getPackageName().equals(a.getPackageName())) {
            outside.add(next);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            stack.peek().pause().stop();
            start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The surface of each SurfaceView is created, as the window manager would. */
    private static void createSurfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) createSurfaces(g.getChildAt(i));
        }
    }

    /**
     * Sends each key press in turn to the window in front (the latest showing dialog, else the activity); an
     * unhandled D-pad key moves the focus in that window. Returns the activity in front after the last.
     */
    public Activity key(int... codes) {
        for (int code : codes) {
            List<Dialog> dialogs = dialogs();
            Window.Callback a = dialogs.isEmpty() ? top() : dialogs.get(dialogs.size() - 1);
            Window window = dialogs.isEmpty() ? top().getWindow() : dialogs.get(dialogs.size() - 1).getWindow();
            long now = SystemClock.uptimeMillis();
            boolean handled = a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            int dir = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                    : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            View focused = window.getDecorView().findFocus();
            if (!handled && dir != 0 && focused == null) {
                window.getDecorView().restoreDefaultFocus();
            } else if (!handled && dir != 0) {
                View next = focused.focusSearch(dir);
                if (next != null) next.requestFocus(dir);
            }
            settle(300);
        }
        return top();
    }

    /** The visible views of the activity in front, then of its showing dialogs, as indented trees: class, id name, text. */
    public String tree() {
        StringBuilder sb = new StringBuilder(top().getClass().getName()).append('\n');
        tree(top().getWindow().getDecorView(), "", sb);
        for (Dialog d : dialogs()) {
            sb.append(d.getClass().getName()).append('\n');
            tree(d.getWindow().getDecorView(), "", sb);
        }
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.isFocused()) sb.append(" [focused]");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ", sb);
        }
    }

    /** Draws the screen (the activity in front and its showing dialogs) into a PNG. */
    public void png(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
