package com.teltaria.esportsgo;

import android.content.Intent;
import android.view.KeyEvent;

import com.teltaria.esportsgo.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=Launch -Dkeys=DPAD_RIGHT,DPAD_CENTER,BACK` opens the home screen against the
 * stand-in servers, sends the keys to the window in front, prints its visible views (the activity's, then a
 * showing dialog's), the latest toast, what it asked of other apps and the app's log lines of the tags in -Dlog
 * (Update by default) after -Dsettle ms (1000 by default), and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        host.settle(Long.getLong("boot", 6000));
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.trim().isEmpty()) host.key(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
        }
        host.settle(Long.getLong("settle", 1000));
        System.out.println(host.tree());
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Intent i : host.outside) System.out.println("asked: " + i.getAction() + " " + i.getType() + " " + i.getData());
        for (String tag : System.getProperty("log", "Update").split(",")) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag.trim())) System.out.println("log " + tag.trim() + ": " + item.msg);
        }
        host.png(new File("target/screen.png"));
    }
}
