/*
 * Refreshes the shared network state on each broadcast it receives, then calls onConnectChanged on
 * the manager if that manager is still reachable.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class ManagerReceiver extends BroadcastReceiver {
	/**
	 * Held weakly so the receiver does not keep the manager alive; once it is collected, get()
	 * returns null and only the network update runs.
	 */
	private WeakReference managerRef;

	public ManagerReceiver(MediaPlayerManager mediaPlayerManager) {
		managerRef = new WeakReference(mediaPlayerManager);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtils.updateNetworkState(context);
		MediaPlayerManager manager = (MediaPlayerManager) this.managerRef.get();
		if (manager != null)
			manager.onConnectChanged(context);
	}
}
