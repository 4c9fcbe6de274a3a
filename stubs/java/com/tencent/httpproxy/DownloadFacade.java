// Stand-in for the download proxy's native engine front (not available): it keeps what it is
// given, and reports itself unavailable, as the native engine is not here.
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;

import java.util.List;

public class DownloadFacade {
    private static final DownloadFacade instance = new DownloadFacade();
    private String configPath;
    private String config;
    private Looper looper;
    private List channelParams;
    private List extraParams;

    public static boolean isAvailable() {
        return false;
    }

    public static void init(String configPath, String config, Context context) {
        instance.configPath = configPath;
        instance.config = config;
    }

    public static DownloadFacade getInstance() {
        return instance;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void setChannelInfo(String downloadDir, String cacheDir, String configPath, List params) {
        this.channelParams = params;
    }

    public void setExtraParams(List params) {
        this.extraParams = params;
    }
}
