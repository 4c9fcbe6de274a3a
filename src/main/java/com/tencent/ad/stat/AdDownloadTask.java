/*
 * Runnable that prepares a Looper on its own thread, initialises the downloader manager with the
 * given context and asks it to open a detail page for the bundle. It logs whether the detail page
 * or the H5 page path was taken.
 */
package com.tencent.ad.stat;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.ad.cache.Logger;

public class AdDownloadTask implements Runnable {

    Bundle params;
    Context context;

    public AdDownloadTask(Bundle params, Context context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so this must run on a fresh
        // worker thread.
        Looper.prepare();
        AdDownloaderManager.getInstance().init(context);
        // A false return is logged as the H5 page path, and the base AdDownloaderManager always
        // returns false.
        if (AdDownloaderManager.getInstance().openDetailPage(params)) {
            Logger.logVerboseWithTag("AdDownloader", "call qqdownloader detail page");
        }
        else {
            Logger.logVerboseWithTag("AdDownloader", "call qqdownloader h5 page");
        }
    }
}
