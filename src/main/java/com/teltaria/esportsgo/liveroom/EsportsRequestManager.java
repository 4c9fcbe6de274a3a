/*
 * Builds the app's HTTP GET and POST requests and queues them on the application's shared Volley
 * RequestQueue. Each request gets listener objects that hold this manager. On success, the page,
 * update and room listeners forward the body to pageCallback or roomCallback, so those callbacks
 * must be set before responses arrive. Page requests choose their endpoint by a numeric flag and,
 * for flags 5 and 6, send a timestamp of locally stored data. Static helpers read the version,
 * device model and last list-request time.
 */
package com.teltaria.esportsgo.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.teltaria.esportsgo.MyApp;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Date;

public class EsportsRequestManager {
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Read by PageResponseListener and UpdateResponseListener on success; it stays null until
     * setPageCallback is called.
     */
    PageCallback pageCallback;
    /**
     * Read by RoomResponseListener; it is set through setRoomCallback.
     */
    StringCallback roomCallback;
    private MyApp app;

    public EsportsRequestManager(Context context) {
        this.context = context;
        // This constructor requires an Activity, because it casts the context to reach the
        // application.
        this.app = (MyApp) ((Activity) this.context).getApplication();
        this.requestQueue = app.requestQueue;
    }

    public EsportsRequestManager(MyApp app) {
        this.context = app.getApplicationContext();
        this.app = app;
        this.requestQueue = this.app.requestQueue;
    }

    /**
     * Returns null when the package lookup fails. AppUpdater shows this value in its up-to-date
     * toast.
     */
    public static String getVersionName(final Context context) {
        String verName = null;
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Returns 0 on failure. The value is sent as the version parameter of update and video-list
     * requests.
     */
    public static int getVersionCode(final Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Runs getprop and takes the first line of its output. Returns an empty string on error, or
     * null when the command prints nothing.
     */
    public static String getDeviceModel() {
        String model = "";
        Process process = null;
        BufferedReader input = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.model");//设备型号
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            model = input.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(input);
            if (process != null) {
                process.destroy();
            }
        }
        return model;
    }

    /**
     * Only types 5 and 6 have a preference; any other type returns false.
     */
    private boolean isCachingEnabled(int type) {
        boolean flag = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (type == 5) {
            flag = sp.getBoolean("PageCaching", false);
        } else if (type == 6) {
            flag = sp.getBoolean("SpecialCaching", false);
        }
        return flag;
    }

    private String getMacAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The result is null when the Wi-Fi service or its connection info is unavailable.
        WifiInfo info = (null == wifi) ? null : wifi.getConnectionInfo();
        String macAddress = (info != null) ? info.getMacAddress() : null;
        return macAddress;
    }

    /**
     * Reads the TD_CHANNEL_ID manifest meta-data. It stays "0" when the lookup throws, including
     * when there is no meta-data bundle; a bundle without the key gives null.
     */
    private String getChannelId() {
        PackageManager packageManager = context.getPackageManager();
        String channelId = "0";
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = applicationInfo.metaData.getString("TD_CHANNEL_ID");
            Log.d("HttpRequest", "getChannelId =" + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public void requestAppUpdate() {
        PackageManager packageManager = context.getPackageManager();
        String url = "";
        url = String.format("http://api.example/esports/aupg_appUpgrade.action?version=%d&canalId=%s",
                getVersionCode(context), getChannelId());
        // Method 0 is a Volley GET, and the body reaches pageCallback.onUpdateResult.
        requestQueue.add(new StringRequest(0, url,
                new UpdateResponseListener(this), new UpdateErrorListener(this)));
        Log.d("HttpRequest", "UpdateRequest=" + url);
    }

    public void requestViewerCount(int index) {
        // Method 1 is a POST. ViewerRequest.getParams sends the index as the uid form field, and
        // the reply goes to roomCallback.
        ViewerRequest request = new ViewerRequest(this,
                1,
                "http://www.stream.example/api/public/room.viewer?sid=",
                new RoomResponseListener(this), new RoomErrorListener(this),
                index);
        requestQueue.add(request);
    }

    public void sendVideoPageView(int videoId, int type) {
        String model = getDeviceModel();
        String mac = getMacAddress();
        String url = "";
        try {
            // The model is encoded so that characters such as spaces are percent-escaped in the
            // query; if encoding throws, the raw model is used.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = String.format("http://api.example/esports/vidc_updatePv.action?mac=%s&videoId=%d&device=%s&type=%d&canalId=%s",
                mac, videoId, model, type, getChannelId());
        Log.d("HttpRequest", "sendFeedbackRequest, url= " + url);
        // Both listeners ignore the outcome, so this request is fire-and-forget.
        requestQueue.add(new StringRequest(0, url,
                new FeedbackResponseListener(this), new FeedbackErrorListener(this)));
    }

    /**
     * flag picks the endpoint and is passed to the listeners, so onPageLoaded receives it as the
     * type. textview, if not null, is made visible when the request fails.
     */
    public void requestPage(final int flag, final TextView textview) {
        String url = "http://api.example/esports";
        switch (flag) {
            case 0:
                url += "/ctgc_getClientCtg.action";
                break;
            case 1:
                url += "/ctgc_getClientVCR.action";
                break;
            case 2:
                url += String.format("/res_getVideoList.action?start=0&size=5000&version=%d", getVersionCode(context));
                break;
            case 3:
                url += "/litc_getClientLT.action?start=0&size=5000";
                break;
            case 4:
                url += "/ctgc_getClientLTCR.action";
                break;
            case 5:
                // timeStamp is declared in this case and reused by cases 6 and 7, since all cases
                // share one block scope; each case assigns it before use.
                String timeStamp = "";
                // When the PageCaching preference is true, the timestamp stays empty. Otherwise it
                // is read from page.json, falling back to the PAGE_TIME meta-data when DataParser
                // returns null.
                if (!isCachingEnabled(5)) {
                    DataParser dataParser = new DataParser(context);
                    timeStamp = dataParser.readTimeStamp("page.json");
                    if (timeStamp == null) {
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            ApplicationInfo applicationInfo = packageManager
                                    .getApplicationInfo(context.getPackageName(),
                                            PackageManager.GET_META_DATA);
                            timeStamp = applicationInfo.metaData.getString("PAGE_TIME");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cases 5 to 7 replace the whole URL instead of appending to the base.
                url = "http://api.example/esports/celc_showData.action?version=r" +
                        "&timeStamp=" + timeStamp;
                break;
            case 6:
                timeStamp = "";
                // Works like case 5, but with the SpecialCaching preference, special.json and the
                // SPECIAL_TIME meta-data.
                if (!isCachingEnabled(6)) {
                    DataParser dataParser = new DataParser(context);
                    timeStamp = dataParser.readTimeStamp("special.json");
                    if (timeStamp == null) {
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            ApplicationInfo applicationInfo = packageManager
                                    .getApplicationInfo(context.getPackageName(),
                                            PackageManager.GET_META_DATA);
                            timeStamp = applicationInfo.metaData.getString("SPECIAL_TIME");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                url = "http://api.example/esports/tpic_getCTATC.action?timeStamp=" + timeStamp;
                break;
            case 7:
                timeStamp = "";
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // The value is empty when nothing is stored under LoadingImg.
                timeStamp = sp.getString("LoadingImg", "");
                url = "http://api.example/esports/admc_getClientAdImg.action" +
                        "?timeStamp=" + timeStamp;
                break;
            // Any other flag requests the bare base URL.
            default:
                break;

        }
        Log.d("HttpRequest", "httpRequest: " + url);
        // Only the two list requests, flags 2 and 3, record their send time, which
        // getLastRequestTime reads back.
        if (flag == 2 || flag == 3) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("ListRequestTime", System.currentTimeMillis()).apply();
        }
        Utf8StringRequest request = new Utf8StringRequest(0,
                url,
                new PageResponseListener(this, flag), new PageErrorListener(this, flag, textview));
        // 10-second timeout and one retry; with a backoff multiplier of 1.0, the retry's timeout
        // grows to 20 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        requestQueue.add(request);
    }

    /** When the demand or live list was last requested, or null before the first request. */
    public static Date getLastRequestTime(Context context) {
        // A stored 0 is the value for never requested.
        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("ListRequestTime", 0);
        return time == 0 ? null : new Date(time);
    }

    public void setRoomCallback(StringCallback callback) {
        this.roomCallback = callback;
    }

    public void setPageCallback(PageCallback callback) {
        this.pageCallback = callback;
    }

}
