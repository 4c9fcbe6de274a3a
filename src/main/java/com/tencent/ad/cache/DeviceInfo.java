/*
 * Static lookups of the app, device and network that read StringUtils.context, so StringUtils.init
 * must run first for the app and network answers. Each network test goes through activeNetwork,
 * which turns a missing context, a missing service or a thrown lookup into null, so every test
 * answers false instead of throwing.
 */
package com.tencent.ad.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device, app and network facts that the ad requests and reports carry. Reads the context that
 * StringUtils.init keeps.
 */
public class DeviceInfo {
	/** The SDK build that the reports name. */
	private static final String SDK_VERSION = "150529";

	public static String getAppName() {
		Context ctx = StringUtils.context;
		return ctx == null ? "" : ctx.getPackageName();
	}

	public static String getAppVersion() {
		Context ctx = StringUtils.context;
		// A null context or an unknown package throws inside this try, so the result is "" rather
		// than an exception.
		try {
			String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDevice() {
		return Build.MODEL;
	}

	public static String getOpenUdid() {
		return OpenUdid.getOpenUdid();
	}

	public static String getPlatform() {
		return "aphone";
	}

	public static String getVersion() {
		return SDK_VERSION;
	}

	private static NetworkInfo activeNetwork() {
		Context ctx = StringUtils.context;
		if (ctx == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		// A network that is active but not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A 2G mobile connection. */
	public static boolean isSlowNetwork() {
		NetworkInfo info = activeNetwork();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only these five older mobile subtypes count as slow; any other mobile subtype gives
		// false.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}
}
