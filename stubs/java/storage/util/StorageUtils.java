// Stand-in for the player SDK's storage helper (not available): named subdirectories of the
// app's files and cache directories, made when missing.
package storage.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getFilesDir(Context context, String name) {
        return dir(context.getFilesDir(), name);
    }

    public static File getCacheDir(Context context, String name) {
        return dir(context.getCacheDir(), name);
    }

    private static File dir(File root, String name) {
        File d = new File(root, name);
        return d.isDirectory() || d.mkdirs() ? d : null;
    }
}
