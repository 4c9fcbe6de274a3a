/*
 * Chooses the server address for protocol requests, cycling among a domain address, a server list
 * loaded at runtime and a fixed IP. Availability reports arrive through updateState, which
 * advances the state on loss and reloads the list on recovery. BulletCallback installs a loaded
 * list and moves the state to rcServer. All reads and writes of state, stateTime and serverList
 * happen under the NACManager.class lock.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.bullet.BulletNotifier;
import com.tencent.qqlive.mediaplayer.bullet.ServerListLoader;
import com.tencent.qqlive.mediaplayer.network.NetworkMonitor;

public class NACManager {
    enum NACState {
        domin, rcServer, fixIP,
    }
    
    private static volatile NACManager  instance;
    
    private ServerSelector.ServerAddress domainAddress = new ServerSelector.ServerAddress("api.host.example","80",1);
    private final String fixedIp = "203.0.113.25";
    private ServerSelector.ServerAddress fixedIpAddress = new ServerSelector.ServerAddress(fixedIp, "80", 2);
    
    /**
     * stateTime records the last transition. updateState ignores reports whose time is not later
     * than it; it starts at 0, so the first positive time always counts.
     */
    NACManager.NACState state = NACState.domin;
    long                stateTime = 0;
    private boolean     networkAvailable = false;
    ServerListLoader    bulletFetcher;
    
    private NetworkMonitor.NetworkChangeListener networkListener;
    private BulletNotifier.BulletListener bulletListener;
    
    ServerAddressList serverList= new ServerAddressList();
    
    private NACManager(){
        networkListener = new NACNetworkListener(this);
        bulletListener = new BulletCallback(this);
        NetworkMonitor.getInstance().addListener(networkListener);
    }
    
    public static NACManager getInstance() {
        if(instance == null) {
            synchronized(NACManager.class) {
                if(instance == null) {
                    instance = new NACManager();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Cycles domin → rcServer → fixIP → domin. In rcServer, each call moves to the next listed
     * server and leaves for fixIP only once the list is exhausted; e.g. with three servers
     * starting at index 0, the third call switches.
     */
    private void switchState() {
        if(state == NACState.domin) {
            state = NACState.rcServer;
        } else if(state == NACState.rcServer) {
            if(!serverList.advance()) {
                state = NACState.fixIP;
            }
        } else if(state == NACState.fixIP){
            state = NACState.domin;
        }
        
        stateTime = System.currentTimeMillis();
    }
    
    /**
     * Stale reports still overwrite networkAvailable. Losing the network, or staying without it,
     * advances the state; regaining it reloads the server list instead; staying available changes
     * nothing.
     */
    public void updateState(long time, boolean available) {
        synchronized(NACManager.class){
            if(time > stateTime)
            {
                //由于不能保证多个状态更新之间的顺序性，只有在最新的状态中解决问题；
                if(networkAvailable) {
                    if(!available) {
                        switchState();
                    }
                } else {
                    if(available) {
                        fetchBullet();
                    } else {
                        switchState();
                    }
                }
            }
            networkAvailable = available;            
        }
    }
    
    public void fetchBullet() {
        //减少对象的反复创建释放
        if(bulletFetcher == null) {
            bulletFetcher = new ServerListLoader();
            bulletFetcher.addListener(bulletListener);
        }
        
        bulletFetcher.requestServers();
    }
    
    /**
     * In rcServer, an empty or exhausted list falls back to the fixed IP and moves the state to
     * fixIP, so later calls skip the list until the state cycles back.
     */
    public ServerSelector.ServerAddress getAddress(){
        ServerSelector.ServerAddress addr = domainAddress;
        synchronized(NACManager.class){
            if(state == NACState.domin) {
                addr = domainAddress;
            }else if(state == NACState.rcServer) {
                addr = serverList.getCurrent();
                if(addr == null) {
                    addr = fixedIpAddress;
                    state = NACState.fixIP;
                    stateTime = System.currentTimeMillis();
                }
                
            } else if(state == NACState.fixIP){
                addr = fixedIpAddress;
            }              
        }
        return addr;
    }
    
    /**
     * Ignores the state: returns the current list entry if one exists, otherwise the fixed IP.
     */
    public ServerSelector.ServerAddress getFallbackAddress() {
        ServerSelector.ServerAddress addr = fixedIpAddress;
        synchronized(NACManager.class){
            addr = serverList.getCurrent();
            if(addr == null) {
                addr = fixedIpAddress;
            }
        }
        return addr;
    }
}
