/*
 * Lazily creates and caches one player, one task manager and one service, with each getter
 * synchronized on the class. The player choice is fixed on first use: HttpProxyPlayer when
 * CaptureFormat.useHttpProxy is set and DownloadFacade is available, otherwise LocalProxyPlayer's
 * shared instance. getService returns null while TVK_SDKMgr is not authorized and tries again on
 * each call until a service is created.
 */
package com.tencent.httpproxy.session;

import com.tencent.httpproxy.DownloadFacade;
import com.tencent.httpproxy.HttpProxyPlayer;
import com.tencent.httpproxy.HttpProxyService;
import com.tencent.httpproxy.HttpProxyTaskManager;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.CaptureFormat;
import com.tencent.qqlive.mediaplayer.proxy.LocalProxyPlayer;

public class ProxyComponents {
    private static ProxyPlayer player;
    private static ProxyTaskManager taskManager;
    private static ProxyService service;

    public synchronized static ProxyPlayer getProxyPlayer(){
        if (player == null) {
            if (CaptureFormat.useHttpProxy && DownloadFacade.isAvailable())
                player = new HttpProxyPlayer();
            else
                player = LocalProxyPlayer.getInstance();
        }
        return player;
    }

    public synchronized static ProxyTaskManager getTaskManager(){
        if (taskManager == null){
            taskManager = new HttpProxyTaskManager();
        }
        return taskManager;
    }

    public synchronized static ProxyService getService(){
        if (service == null) {
            if (TVK_SDKMgr.isAuthorized())
                service = new HttpProxyService();
        }
        return service;
    }
}
