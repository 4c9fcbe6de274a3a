// Stand-in for the player SDK's engine front (not available; the TVK stand-in may replace it):
// registers ManagerReceiver for connectivity changes and keeps whether the network is up.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MediaPlayerManager {
    private volatile boolean connected;

    public MediaPlayerManager(Context context) {
        context.getApplicationContext().registerReceiver(new ManagerReceiver(this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void onConnectChanged(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        connected = info != null && info.isConnected();
    }
}
