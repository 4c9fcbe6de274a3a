package com.tencent.ad.stat;

import android.content.Context;
import android.os.Bundle;

public class AdDownloaderManager {

    private static AdDownloaderManager instance;

    /**
     * Uses a subclass loaded by reflection when the downloader is available. If loading fails,
     * this returns a plain uncached instance and tries again on the next call.
     */
    public synchronized static AdDownloaderManager getInstance() {
        if (instance == null) {
            if (AdDetailHandler.isDownloaderAvailable()) {
                try {
                    instance = (AdDownloaderManager) Class.forName("com.tencent.ads.download.TMAssistantService").newInstance();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return new AdDownloaderManager();
                }
            }
            else {
                instance = new AdDownloaderManager();
            }
        }
        return instance;
    }

    /**
     * Returns false here, so AdDownloadTask takes its h5 branch.
     */
    public boolean openDetailPage(Bundle params) {
        return false;
    }

    public void init(Context context) {
    }

    public String getStatusText(int status) {
        return "";
    }
}
