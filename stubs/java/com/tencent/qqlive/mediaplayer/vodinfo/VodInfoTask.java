// Stand-in for the player SDK's video-info request (not available): fetches the info URL (or its
// backup) on a thread and hands the reply to VodInfoHttpCallback. The reply is a plain JSON
// object with "url", "title" and "duration" (seconds), as no video-info server is here.
package com.tencent.qqlive.mediaplayer.vodinfo;

import android.os.Handler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class VodInfoTask {
    final VideoInfoCallback callback;
    final int requestId;
    final Handler handler;
    private final String url;
    private final String backupUrl;
    int retryCount = 0;
    boolean useBackupHost = false;

    VodInfoTask(VideoInfoCallback callback, int requestId, Handler handler, String url, String backupUrl) {
        this.callback = callback;
        this.requestId = requestId;
        this.handler = handler;
        this.url = url;
        this.backupUrl = backupUrl;
    }

    VideoInfo parseVideoInfo(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        VideoInfo info = new VideoInfo();
        info.setUrl(o.getString("url"));
        info.setTitle(o.optString("title"));
        info.setDuration(o.optInt("duration"));
        return info;
    }

    void retry() {
        final String target = useBackupHost && backupUrl != null ? backupUrl : url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VodInfoHttpCallback cb = new VodInfoHttpCallback(VodInfoTask.this, target);
                int code = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) != -1;) {
                        out.write(buf, 0, n);
                    }
                    String body = out.toString("UTF-8");
                    if (code == 200) {
                        cb.onSuccess(code, new Header[0], body);
                    } else {
                        cb.onFailure(code, new Header[0], body, null);
                    }
                } catch (Exception e) {
                    cb.onFailure(code, new Header[0], null, e);
                }
            }
        }, "VodInfoTask").start();
    }
}
