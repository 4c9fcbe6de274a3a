package com.tencent.ads.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The module loader behind UpdateLibHelper. A module's libraries live in <dir>/<module>/;
 * loadModule loads a library from there when it is present and from the app's own libraries
 * otherwise. The download side (ModuleUpdateManager) is out of the build, so updateModule only
 * records the request.
 */
public class AdViewListenerImpl {
    private static AdViewListenerImpl instance;

    private final Set<String> loaded = new HashSet<String>();
    private String dir;
    private boolean autoUpdate;
    private boolean autoLoad;

    public static synchronized AdViewListenerImpl getInstance() {
        if (instance == null) {
            instance = new AdViewListenerImpl();
        }
        return instance;
    }

    public void setFlags(boolean autoUpdate, boolean autoLoad) {
        this.autoUpdate = autoUpdate;
        this.autoLoad = autoLoad;
    }

    /** False without a usable module directory. */
    public boolean init(String dir, String appId, String appKey, String appId2, String appVersion, Context context) {
        if (TextUtils.isEmpty(dir) || context == null) {
            return false;
        }
        File f = new File(dir);
        if (!f.isDirectory() && !f.mkdirs()) {
            return false;
        }
        this.dir = dir;
        return true;
    }

    public synchronized boolean isLoaded(String fileName) {
        return loaded.contains(fileName);
    }

    public synchronized boolean loadModule(String module, String fileName) {
        if (loaded.contains(fileName)) {
            return true;
        }
        try {
            String path = getPath(module, fileName);
            if (autoLoad && !TextUtils.isEmpty(path)) {
                System.load(path);
            } else {
                System.loadLibrary(fileName.replaceFirst("^lib", "").replaceFirst("\\.so$", ""));
            }
            loaded.add(fileName);
            return true;
        } catch (Throwable e) {
            Logger.log("AdViewListenerImpl.java", 0, 40, "ModuleUpdate", "load " + fileName + ": " + e);
            return false;
        }
    }

    /** The module's copy of the library, or "" when there is none. */
    public String getPath(String module, String fileName) {
        if (dir == null) {
            return "";
        }
        File f = new File(new File(dir, module), fileName);
        return f.isFile() ? f.getAbsolutePath() : "";
    }

    /** The module's directory when it holds every library, else "". */
    public String getModulePath(Context context, String module, List<String> libs) {
        for (String lib : libs) {
            if (TextUtils.isEmpty(getPath(module, lib))) {
                return "";
            }
        }
        return new File(dir, module).getAbsolutePath();
    }

    public void updateModule(String module, String version, String[] libs) {
        Logger.log("AdViewListenerImpl.java", 0, 40, "ModuleUpdate", "update requested: " + module + " " + version
                + (autoUpdate ? "" : " (updates off)"));
    }
}
