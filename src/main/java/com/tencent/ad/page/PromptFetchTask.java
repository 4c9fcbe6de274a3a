/*
 * Downloads prompt content for a URL on a worker thread, caches it under the URL's cache key on
 * success, and sends the message.
 */
package com.tencent.ad.page;

import android.os.Message;

import com.tencent.ad.cache.StringUtils;

class PromptFetchTask implements Runnable {
    private final Message message;

    private final String key;

    PromptFetchTask(String key, Message msg) {
        this.key = key;
        this.message = msg;
    }

    @Override
    public void run() {
        String key = StringUtils.getCacheKey(this.key);
        String tmp = StringUtils.downloadContent(this.key);
        if (tmp != null) {
            AdPromptInfo.CACHE.put(key, tmp);
        }
        // The message is sent even when the download fails, with obj null, so the receiver must
        // handle a null result.
        this.message.obj = tmp;
        this.message.sendToTarget();
    }
}
