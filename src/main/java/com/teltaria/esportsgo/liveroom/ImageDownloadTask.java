/*
 * Runnable that downloads one image into a cache directory off the calling thread and notifies the
 * owner's listener only when the download succeeds.
 */
package com.teltaria.esportsgo.liveroom;

import java.io.File;

class ImageDownloadTask implements Runnable {

    final PageCache owner;
    final File dir;
    final String url;

    ImageDownloadTask(PageCache pageCache, File file, String url) {
        this.owner = pageCache;
        this.dir = file;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.owner.downloadFile(this.dir, this.url)) {
            this.owner.listener.onCacheDone();
        }
    }
}
