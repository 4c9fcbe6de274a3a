// Stand-in for the player SDK's local play path (not available): with no download proxy, each
// play id maps straight to the URL it was started with, and the player opens that URL itself.
package com.tencent.qqlive.mediaplayer.proxy;

import com.tencent.httpproxy.session.AdvDownloadListener;
import com.tencent.httpproxy.session.PlayInfoListener;
import com.tencent.httpproxy.session.ProxyPlayer;
import com.tencent.httpproxy.session.VideoInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalProxyPlayer implements ProxyPlayer {
    private static final LocalProxyPlayer instance = new LocalProxyPlayer();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, String> urls = new ConcurrentHashMap<Integer, String>();
    private final Map<Integer, Boolean> local = new ConcurrentHashMap<Integer, Boolean>();
    private PlayInfoListener playListener;
    private AdvDownloadListener advListener;
    private String cookie;

    protected LocalProxyPlayer() {
    }

    public static LocalProxyPlayer getInstance() {
        return instance;
    }

    @Override
    public String startAdvPlay(String vkey) {
        return vkey;
    }

    @Override
    public void setPlayListener(PlayInfoListener listener) {
        playListener = listener;
    }

    @Override
    public void setAdvDownloadListener(AdvDownloadListener listener) {
        advListener = listener;
    }

    /** No play info is fetched without the proxy. */
    @Override
    public VideoInfo getVideoInfo(int id) {
        return null;
    }

    @Override
    public long getCurrentOffset(int id) {
        return 0;
    }

    @Override
    public long getTotalOffset(int id) {
        return 0;
    }

    /** Returns the new play id. */
    @Override
    public int startOnlineOrOfflinePlay(int id, String url, String value, String downloadPath, boolean isLocal,
            boolean restore, String taskId, Map params) {
        int playId = nextId.getAndIncrement();
        urls.put(playId, url == null ? "" : url);
        local.put(playId, isLocal);
        return playId;
    }

    /** 0: plain HTTP download. */
    @Override
    public int getDWType() {
        return 0;
    }

    @Override
    public String[] buildPlayURLMP4Back(int id) {
        String url = urls.get(id);
        return url == null ? new String[0] : new String[] {url};
    }

    @Override
    public String buildPlayURLMP4(int id, boolean isDownloadTask) {
        return urls.get(id);
    }

    @Override
    public String buildCaptureImageURLMP4(int id, boolean isDownloadTask) {
        return urls.get(id);
    }

    @Override
    public void prepareMP4(int id) {
    }

    @Override
    public void stopPlay(int id) {
        urls.remove(id);
        local.remove(id);
    }

    @Override
    public void setOpenApi(String clientType, String product, String platform, String token) {
    }

    @Override
    public int getErrorCode(int id) {
        return urls.containsKey(id) ? 0 : -1;
    }

    @Override
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public boolean isLocalVideo(int id) {
        return Boolean.TRUE.equals(local.get(id));
    }
}
