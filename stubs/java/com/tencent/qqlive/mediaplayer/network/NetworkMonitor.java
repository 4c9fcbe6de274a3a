// Stand-in for the player SDK's network monitor (not available): listens for connectivity
// broadcasts on the application context and tells both kinds of listener when the network comes,
// changes or goes. Listeners are held weakly.
package com.tencent.qqlive.mediaplayer.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.mediaplayer.config.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onConnectivityChanged(APN prevApn, APN currApn);

        void onConnected(APN newApn);

        void onDisconnected(APN lastLiveApn);
    }

    private static NetworkMonitor instance;
    private final CopyOnWriteArrayList<WeakReference<Object>> listeners = new CopyOnWriteArrayList<WeakReference<Object>>();
    private APN current = APN.NONE;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
            Context context = AppContextHolder.getContext();
            if (context != null) {
                instance.current = apnOf(NetworkUtils.active(context));
                context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        return instance;
    }

    public void addListener(NetworkChangeListener l) {
        listeners.add(new WeakReference<Object>(l));
    }

    public void register(com.tencent.qqlive.mediaplayer.network.NetworkChangeListener l) {
        listeners.add(new WeakReference<Object>(l));
    }

    static APN apnOf(NetworkInfo info) {
        switch (NetworkUtils.typeOf(info)) {
            case 0: return APN.NONE;
            case 1: return APN.WIFI;
            case 5: return info.getType() == ConnectivityManager.TYPE_ETHERNET ? APN.ETHERNET : APN.OTHER;
            default: return APN.MOBILE;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        APN prev = current;
        APN now = apnOf(NetworkUtils.active(context));
        current = now;
        if (prev == now) {
            return;
        }
        for (WeakReference<Object> ref : listeners) {
            Object o = ref.get();
            if (o == null) {
                listeners.remove(ref);
            } else if (o instanceof NetworkChangeListener) {
                NetworkChangeListener l = (NetworkChangeListener) o;
                if (now == APN.NONE) l.onDisconnected(prev);
                else if (prev == APN.NONE) l.onConnected(now);
                else l.onConnectivityChanged(prev, now);
            } else {
                com.tencent.qqlive.mediaplayer.network.NetworkChangeListener l = (com.tencent.qqlive.mediaplayer.network.NetworkChangeListener) o;
                if (now == APN.NONE) l.onNetworkDisconnected(prev);
                else if (prev == APN.NONE) l.onNetworkConnected(now);
                else l.onNetworkChanged(prev, now);
            }
        }
    }
}
