package com.teltaria.esportsgo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import esportsgo.stub.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: starts the stand-in servers and points the app at
 * them, starts each activity that the one in front asks for, sends keys as a TV remote would (moving
 * focus where no view takes the key), lets the looper run as time passes, and prints the screen.
 */
public final class Host {
    public static StubServers servers;
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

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
        ShadowMediaPlayer.setMediaInfoProvider(DataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return servers;
    }

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        createSurfaces(c.get().getWindow().getDecorView());
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Starts the app at its home screen and lets it boot until the splash is gone. */
    public Activity boot() {
        Activity home = start(com.teltaria.esportsgo.activity.MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View splash = home.findViewById(R.id.splash);
        settleUntil(() -> splash.getVisibility() != View.VISIBLE, 20000);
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return top();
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
        if (next == null || next.getComponent() == null) return;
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

    /** Sends one key press to the activity in front; an unhandled D-pad key moves the focus. */
    public Activity key(int code) {
        Activity a = top();
        long now = SystemClock.uptimeMillis();
        boolean handled = a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        int dir = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = a.getWindow().getCurrentFocus();
        if (!handled && dir != 0 && focused != null) {
            View next = focused.focusSearch(dir);
            if (next != null) next.requestFocus(dir);
        }
        return settle(300);
    }

    /** The visible views of the activity in front as an indented tree: class, id name, text. */
    public String tree() {
        StringBuilder sb = new StringBuilder(top().getClass().getName()).append('\n');
        tree(top().getWindow().getDecorView(), "", sb);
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

    /** Draws the screen of the activity in front into a PNG. */
    public void png(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
