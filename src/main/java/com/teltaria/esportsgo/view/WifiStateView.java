package com.teltaria.esportsgo.view;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The Wi-Fi icon: its image level (0-4) follows the signal through a WifiReceiver while the view
 * is attached.
 */
public class WifiStateView extends ImageView {
	private WifiReceiver receiver;

	public WifiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		receiver = new WifiReceiver(this, getContext(), this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDetachedFromWindow();
	}

	/** Redraws the icon after its level changed. */
	public void refreshState() {
		invalidate();
	}
}
