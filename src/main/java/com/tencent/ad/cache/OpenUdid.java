/*
 * Produces a device identifier once per process and caches it in deviceId. It prefers a value
 * already stored under "openudid" in shared preferences, and otherwise derives one and stores it.
 */
package com.tencent.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class OpenUdid {
	private static String deviceId;

	public static String getOpenUdid() {
		if (deviceId == null)
			try {
				Context context = StringUtils.context;
				if (context != null) {
					// Flag 2 is CONTEXT_IGNORE_SECURITY. If that package exists its preferences
					// are used; otherwise the error is swallowed and the app's own context stays.
					try {
						context = context.createPackageContext(
								"net.openudid.android", 2);
					} catch (Throwable t) {
					}
					SharedPreferences so = context.getSharedPreferences(
							"openudid_prefs", 0);
					String opdId = so.getString("openudid", null);

					// Fallback order: the Wi-Fi MAC, then the Android ID, then the telephony
					// device id, then a random id. Each is tagged with a prefix before hashing.
					if (opdId == null) {
						try {
							WifiManager wm = (WifiManager) context
									.getSystemService(Context.WIFI_SERVICE);
							WifiInfo wInfo = wm.getConnectionInfo();
							if (wInfo != null) {
								String macAddress = wInfo.getMacAddress();
								if (macAddress != null)
									deviceId = StringUtils.md5("WIFIMAC:"
											+ macAddress);
							}
						} catch (Exception e) {
						}

						if (deviceId == null) {
							String androidID = Settings.Secure.getString(
									context.getContentResolver(), "android_id");

							if ((androidID != null)
									&& (androidID.length() > 14)
									&& (!androidID
											.equals("9774d56d682e549c"))) {
								deviceId = StringUtils.md5("ANDROID:"
										+ androidID);
							} else {
								deviceId = null;
								try {
									TelephonyManager tm = (TelephonyManager) context
											.getSystemService(Context.TELEPHONY_SERVICE);

									String DeviceID = tm.getDeviceId();
									// A device id starting with "000" is skipped. One shorter than
									// 3 characters makes substring throw, which is caught and
									// falls through to the random id.
									if ((DeviceID != null)
											&& (!DeviceID.substring(0, 3)
													.equals("000")))
										deviceId = StringUtils.md5("IMEI:"
												+ DeviceID);
								} catch (Exception e) {
								}

								if (deviceId == null)
									deviceId = StringUtils
											.md5(StringUtils.generateRandomId());
							}
						}

						SharedPreferences.Editor editor = so.edit();
						editor.putString("openudid", deviceId);
						editor.commit();
					} else {
						deviceId = opdId;
					}
				}
			} catch (Throwable e) {
				deviceId = "";
			}
		return deviceId;
	}
}
