/*
 * Exercises the settings screens under Robolectric: a D-pad path from home into About and General
 * settings, the aspect ratio shown again on reopening and read by the player, and the app update
 * check run against Host.servers.backend. Each update test first registers package info so the
 * file the updater downloads to cacheDir/update.apk matches the installed app's signature. The
 * backend's latest version is set before each check. The test then polls with settleUntil for a
 * toast, for dialogs, or for an intent in Host.outside, each with its own time limit.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.AppUpdater;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    private static String text(Activity a, int id) {
        // Reads the text of a TextView by id from the given activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The package manager's part: the downloaded file at the app's update path reads as a package
     * signed like the installed app (the stand-in APK carries no signature to parse).
     */
    private static void signedLikeTheApp(Context c) {
        PackageManager pm = c.getPackageManager();
        Signature[] sig = {new Signature("0a0b0c")};
        // The same Signature array is set on the installed package and, below, on the archive, so
        // any comparison of the two matches.
        shadowOf(pm).getInternalMutablePackageInfo(c.getPackageName()).signatures = sig;
        PackageInfo apk = new PackageInfo();
        apk.packageName = c.getPackageName();
        apk.signatures = sig;
        // The path must be exactly cacheDir + "/update.apk", the file the install intent later
        // points to.
        shadowOf(pm).setPackageArchiveInfo(c.getCacheDir() + "/update.apk", apk);
    }

    @Test
    public void settingsTabOpensBothScreensAndAChangedRatioReachesThePlayer() {
        Host h = new Host();
        h.boot();
        // Right to the Settings tab (the last one), down to General, right to About.
        Activity about = h.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(about instanceof AboutActivity);
        // The version row shows the setting_version prefix followed by the version name "1.0".
        assertEquals(about.getString(R.string.setting_version) + "1.0", text(about, R.id.version_name));

        // Back returns to the settings tab, Left moves from About to General, and OK opens it.
        Activity general = h.key(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(general instanceof GeneralSettingActivity);
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT); // on the ratio row, focused at first
        assertEquals(general.getString(R.string.ratio_16_9), text(general, R.id.text_ratio));
        Activity again = h.key(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(again instanceof GeneralSettingActivity);
        // A new instance must show the same ratio text, so the value is read back from storage and
        // not held in the old activity's views.
        assertNotSame(general, again);
        general = again;
        assertEquals(general.getString(R.string.ratio_16_9), text(general, R.id.text_ratio));

        MediaPlayerActivity player = (MediaPlayerActivity) h.start(MediaPlayerActivity.class,
                new Intent(general, MediaPlayerActivity.class).putExtra("Id", 1).putExtra("Type", 1));
        // The player is started straight from an intent with Id 1 and Type 1; its ratio field must
        // hold the value the settings chose.
        assertEquals(1, player.ratio);
    }

    @Test
    public void manualCheckToastsWhenCurrentAndInstallsANewerVersion() throws Exception {
        Host h = new Host();
        Activity a = h.start(GeneralSettingActivity.class, new Intent());
        signedLikeTheApp(a);
        // Two downs move from the ratio row past danmaku to the update row.
        h.key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // ratio, danmaku, update

        // Version 1 equals the installed 1.0, so the check ends in the up-to-date toast and not in
        // a dialog.
        Host.servers.backend.setLatestVersion(1);
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        h.settleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("已经是最新版本，版本号1.0", ShadowToast.getTextOfLatestToast());

        Host.servers.backend.setLatestVersion(2);
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        h.settleUntil(() -> !h.dialogs().isEmpty(), 5000);
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // 取消, 更新, OK
        assertTrue(h.dialogs().get(0) instanceof ProgressDialog);
        // Waits up to 10 s for the download to finish and an install intent to leave the app.
        h.settleUntil(() -> !h.outside.isEmpty(), 10000);
        Intent install = h.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(a.getCacheDir(), "update.apk").getPath(), install.getData().getPath());
        // The backend log proves version 2's file was fetched under the /apk path.
        assertTrue(Host.servers.backend.requests().contains("GET /apk/esportsgo-2.apk"));
    }

    @Test
    public void compulsoryUpdateHasNoWayOutAndAFailedDownloadInstallsNothing() throws Exception {
        Host h = new Host();
        Activity a = h.start(GeneralSettingActivity.class, new Intent());
        signedLikeTheApp(a);
        try (FileOutputStream old = new FileOutputStream(new File(a.getCacheDir(), "update.apk"))) {
            // One stale byte at the update path, so the test also covers a leftover file from an
            // earlier download.
            old.write(1); // an earlier download still in the cache
        }
        // The JSON asks for version 9 from an /apk-gone URL with compulsoryUpdate 1, which gives a
        // dialog without a cancel button.
        AppUpdater.checkUpdate(a, "{\"code\":1,\"data\":{\"url\":\"" + Host.servers.backend.base()
                + "/apk-gone\",\"description\":\"必须更新\",\"version\":9,\"compulsoryUpdate\":1}}", false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        h.key(KeyEvent.KEYCODE_BACK);
        // With no negative button, Back leaves the compulsory dialog open.
        assertTrue(dialog.isShowing());
        h.key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER); // focus to its one button, OK
        h.settleUntil(() -> h.dialogs().isEmpty(), 8000);
        // After the dialogs close, no install intent left the app, so the failed download and the
        // old cached file installed nothing.
        assertTrue(h.outside.isEmpty());
    }
}
