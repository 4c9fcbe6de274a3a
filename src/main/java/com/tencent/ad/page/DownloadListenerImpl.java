/*
 * Hands each download that the landing page's web view starts to the system as a view intent on
 * its url, and shows a toast when no app can take the intent.
 */
package com.tencent.ad.page;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;

/**
 * A download started in the landing page's web view goes to the system (browser or download
 * manager).
 */
class DownloadListenerImpl implements DownloadListener {
    final AdPage host;

    DownloadListenerImpl(AdPage page) {
        this.host = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Logger.logDebugWithTag("AdPage", "onDownloadStart: " + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when host.context is not an activity, which can start an activity only as a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(intent);
        } catch (Exception e) {
            StringUtils.showToast("您还没安装浏览器");
        }
    }
}
