// Stand-in for the absent player SDK's storage helper: the app's files directory.
package common.storage;

import android.content.Context;

import java.io.File;

public class StorageHelper {
    public static File getStorageDir(Context context) {
        return context.getFilesDir();
    }
}
