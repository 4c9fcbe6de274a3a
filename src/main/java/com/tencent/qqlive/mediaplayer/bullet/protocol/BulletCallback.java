/*
 * Receives server-list load results; for action 0 with a non-empty list, it installs the list and
 * moves the manager to rcServer. It stamps stateTime, so updateState reports timed earlier are
 * ignored as stale.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.bullet.BulletNotifier;

class BulletCallback implements BulletNotifier.BulletListener{
    final NACManager manager;
    
    BulletCallback(NACManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotify(BulletNotifier notifier, int action, boolean result,
            boolean notified) {
        
        if(action == 0) {
            // Locks NACManager.class, the monitor that updateState and getAddress also hold, so
            // the list and the state change together.
            synchronized(NACManager.class) {
                if(manager.bulletFetcher.getServers() != null && !manager.bulletFetcher.getServers().isEmpty()){
                    manager.serverList.setAddresses(manager.bulletFetcher.getServers());
                    manager.state = NACManager.NACState.rcServer;
                    manager.stateTime = System.currentTimeMillis();
                }
            }
        }
    }

}
