/*
 * Keeps a signal icon and a WifiStateView in step with Wi-Fi broadcasts. The constructor sets the
 * icon level from the current connection and refreshes the state view once. onReceive recomputes
 * the level on RSSI changes and sets it to 0 on disconnect or when Wi-Fi is reported disabled,
 * refreshing the state view each time.
 */
package com.teltaria.esportsgo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

class WifiReceiver extends BroadcastReceiver {
	final WifiStateView stateView;
	ImageView levelView;
	Context context;
	
	/**
	 * Buckets the RSSI into levels 0 to 4, and returns 0 when there is no BSSID, which means no
	 * access point is associated.
	 */
	public int getWifiLevel(Context context) {
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int level = 0;
		if(wifiInfo.getBSSID() != null)
		{
			 level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		}
		return level;
	}
	
    public WifiReceiver(WifiStateView stateView, Context context, ImageView levelView) {
    	this.stateView = stateView;
    	this.levelView = levelView;
    	this.context = context;
    	int level = getWifiLevel(context);
    	this.levelView.setImageLevel(level);
    	this.stateView.refreshState();
    }
    public void onReceive(Context context, Intent intent) {

        System.out.println(intent.getAction());
        if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
        {
        	int level = getWifiLevel(context);
        	levelView.setImageLevel(level);
        	stateView.refreshState();
     
        }
        else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        {
        	NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        	if(networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED))
        	{
            	levelView.setImageLevel(0);
            	stateView.refreshState();
      
        	}
        }
        else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
        {
        	// Defaults to 1, which is WIFI_STATE_DISABLED, so a missing extra also sets the icon
        	// to 0.
        	int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
        	if(wifiState == 1)
        	{
            	levelView.setImageLevel(0);
            	stateView.refreshState();
      
        	}
        }
    }
}
