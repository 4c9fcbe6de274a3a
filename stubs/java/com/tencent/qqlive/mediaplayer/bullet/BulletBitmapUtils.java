// Stand-in for the player SDK's bullet device and file helpers (not available): device facts
// read once from the application context, plain file I/O and BitmapFactory decoding.
package com.tencent.qqlive.mediaplayer.bullet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tencent.qqlive.mediaplayer.config.AppContextHolder;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device facts come from AppContextHolder's context: screen size and version name are read once at
 * class load, and without a context these stay 0 and empty while the context-based getters give an
 * empty id or MAC, density 1 and the temp directory. The read, write, size and delete helpers give
 * false or 0 for a null path; readFile appends to the caller's stream.
 */
public class BulletBitmapUtils {
    public static String versionName = "";
    public static int screenWidth;
    public static int screenHeight;
    public static String osVersion = Build.VERSION.RELEASE;
    public static String deviceModel = Build.MODEL;

    static {
        Context c = AppContextHolder.getContext();
        if (c != null) {
            versionName = NetworkUtils.getAppVersionName(c);
            DisplayMetrics m = c.getResources().getDisplayMetrics();
            screenWidth = m.widthPixels;
            screenHeight = m.heightPixels;
        }
    }

    public static String getDeviceId() {
        Context c = AppContextHolder.getContext();
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        Context c = AppContextHolder.getContext();
        return c == null ? "" : NetworkUtils.getMacAddress(c);
    }

    public static int getMaxMemoryMb() {
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    public static float getDensity() {
        Context c = AppContextHolder.getContext();
        return c == null ? 1.0f : c.getResources().getDisplayMetrics().density;
    }

    /** Load threads per processor. */
    public static int getThreadFactor() {
        return 1;
    }

    /** Ends with a separator; the app's internal cache when there is no external one. */
    public static String getExternalCacheRoot() {
        Context c = AppContextHolder.getContext();
        File dir = c == null ? null : c.getExternalCacheDir();
        return dir != null ? dir.getAbsolutePath() + File.separator : getInternalCacheRoot() + File.separator;
    }

    public static String getInternalCacheRoot() {
        Context c = AppContextHolder.getContext();
        return c != null ? c.getCacheDir().getAbsolutePath() : System.getProperty("java.io.tmpdir");
    }

    /** Makes the directory (and its parents) when create is set; returns the path. */
    public static String createDirectory(String path, boolean create) {
        if (create) {
            new File(path).mkdirs();
        }
        return path;
    }

    public static boolean writeFile(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean readFile(String path, ByteArrayOutputStream out) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 0 for a missing file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static long getFileLength(String path) {
        return getFileSize(path);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
