/*
 * Forwards network changes to NACManager: a connectivity change or a new connection triggers a
 * server-list reload. A disconnect does nothing, leaving that case to updateState.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.network.APN;
import com.tencent.qqlive.mediaplayer.network.NetworkMonitor;

class NACNetworkListener implements NetworkMonitor.NetworkChangeListener{
    final NACManager manager;
    NACNetworkListener(NACManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectivityChanged(APN prevApn, APN currApn) {
        manager.fetchBullet();        
    }

    @Override
    public void onConnected(APN newApn) {
        manager.fetchBullet();  
    }

    @Override
    public void onDisconnected(APN lastLiveApn) {
        
    }

}
