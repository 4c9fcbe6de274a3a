/*
 * Runs the one-time setup of the download proxy. initDownloader resolves a context, storage
 * directories and a stored P2P config, and initializes DownloadFacade with them. It then gives the
 * facade a looper from a dedicated HandlerThread and sends device and app parameters through
 * initChannelInfo. setQqId only takes effect if it is called before the first successful
 * initDownloader, because qqId is read only while building those parameters. applyConfig is
 * separate: it stores the httpproxy_config part of a JSON string and hands the whole string to
 * ProxyComponents' service.
 */
package com.tencent.httpproxy.session;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.qqlive.mediaplayer.config.AppContextHolder;
import com.tencent.qqlive.mediaplayer.config.CaptureFormat;
import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyBootstrap {

    /**
     * Set to true only at the end of a successful initDownloader; while it is false, every call
     * repeats the whole setup, including DownloadFacade.init.
     */
    private static boolean initialized = false;

    /**
     * Read only when initChannelInfo builds the "QQ" parameter, so a value set after
     * initialization is never sent.
     */
    public static String qqId = "";

    /**
     * Comes from setQqId or, while still null, from AppContextHolder; it is never cleared.
     */
    private static Context appContext = null;

    /**
     * Kept across calls, so a retry after an early return does not start a second thread.
     */
    private static HandlerThread downloadThread = null;

    /**
     * Synchronized on the class, so two concurrent callers cannot both pass the initialized check
     * and run setup.
     */
    public static synchronized void initDownloader() {
        if (initialized)
            return;
        if (appContext == null) {
            appContext = AppContextHolder.getContext();
        }
        // Without a context nothing can be resolved, so the method returns with initialized still
        // false and a later call retries.
        if(appContext == null) {
            return;
        }

        File fileDir = storage.util.StorageUtils.getFilesDir(appContext, "download");
        File cacheDir = storage.util.StorageUtils.getCacheDir(appContext, "download");
        String configPath = com.tencent.qqlive.mediaplayer.config.ConfigStorage
                .getConfigPath(appContext);
        String localConfig = com.tencent.qqlive.mediaplayer.config.ConfigStorage
                .getP2pConfig(appContext);
        // A missing or blank stored P2P config is replaced by a default with both flags set to 0
        // and then read back. DownloadFacade.init therefore receives whatever storage holds after
        // the write.
        if (localConfig == null || "".equals(localConfig.trim())) {
            com.tencent.qqlive.mediaplayer.config.ConfigStorage.setP2pConfig(appContext, "{\"force_none_p2p\":0,"+"\"use_new_p2p\":0}");
            localConfig = com.tencent.qqlive.mediaplayer.config.ConfigStorage
                    .getP2pConfig(appContext);
        }
        Logger.log(null, 434, 30, "",
                "download-->QQLiveDownloader::initDownloadDir()"
                        + fileDir + cacheDir + configPath);
        // Runs before getInstance() is used below for the looper and the channel info.
        com.tencent.httpproxy.DownloadFacade.init(configPath, localConfig, appContext);

        if (downloadThread == null) {
            downloadThread = new HandlerThread("DownloadFacadeHandlerThread");
            downloadThread.setPriority(Thread.NORM_PRIORITY);
            downloadThread.start();
        }

        // Fall back to the main looper, then the current one, if the download thread has none.
        Looper mainLooper = null;
        // HandlerThread.getLooper waits for a started thread's looper and returns null only if the
        // thread is not alive, so the main-looper and current-looper branches are fallbacks.
        if (downloadThread != null && (mainLooper = downloadThread.getLooper()) != null)
            com.tencent.httpproxy.DownloadFacade.getInstance()
                    .setLooper(mainLooper);
        else if ((mainLooper = Looper.getMainLooper()) != null) {
            com.tencent.httpproxy.DownloadFacade.getInstance().setLooper(mainLooper);
        }
        else if ((mainLooper = Looper.myLooper()) != null)
            com.tencent.httpproxy.DownloadFacade.getInstance().setLooper(mainLooper);
        else
            Logger.log("DownloadConfig", 0, 10, "", "Download init, handler is not init");


        if (appContext == null) {
            appContext = AppContextHolder.getContext();
        }
        if (appContext != null) {
            String downloadDirAbsPath = null;
            String cacheDirAbsPar = null;
            // A null directory becomes a null path here rather than a failure.
            if (fileDir != null) {
                downloadDirAbsPath = fileDir.getAbsolutePath();
            }
            if (cacheDir != null) {
                cacheDirAbsPar = cacheDir.getAbsolutePath();
            }
            initChannelInfo(downloadDirAbsPath, cacheDirAbsPar, configPath, qqId, appContext);
            // Set only after the channel info has been sent; if initChannelInfo throws, the next
            // call runs the whole setup again.
            initialized = true;
        }
    }

    /**
     * Only stores the values; it neither starts setup nor resends channel info.
     */
    public static void setQqId(Context context, String qqId) {
        ProxyBootstrap.qqId = qqId;
        ProxyBootstrap.appContext = context;
    }

    /**
     * Configs without an httpproxy_config key are ignored. Malformed JSON is logged and swallowed,
     * so the caller gets no signal.
     */
    public static void applyConfig(String config, Context context) {
        try {
            JSONObject object = new JSONObject(config);
            if (object.has("httpproxy_config")){
                String[] configNames = new String[]{"httpproxy_config"};
                // This org.json constructor copies only the named keys, so the stored string keeps
                // the wrapper, as in {"httpproxy_config": {...}}.
                JSONObject httpproxyConfig = new JSONObject(object, configNames);
                com.tencent.qqlive.mediaplayer.config.ConfigStorage.setHttpProxyConfig(context,
                        httpproxyConfig.toString());

                // The service receives the full config string, not the extracted part, with a null
                // openId.
                ProxyComponents.getService().initialize(config, null, context);
            }
        } catch (JSONException e) {
            Logger.log(null, 0, 10, "", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameter list in a fixed order and sends it with the directories in one
     * setChannelInfo call. The play capacity level then goes separately through setExtraParams.
     * The first ProxyParam argument is 1 exactly for values produced by Integer.toString or
     * String.valueOf, and 0 for the rest.
     */
    private static void initChannelInfo(String downloadDir, String cacheDir, String configPath, String qqID, Context context) {
        Logger.log("PlayerApplication.java", 68, 50, "", "InitChannelInfo.");
        List<ProxyParam> params = new ArrayList<>();
        params.add(new ProxyParam(0, "QQ", qqID));
        Configuration config = context.getResources().getConfiguration();
        // Android's Configuration holds 0 for mcc and mnc when they are undefined, so "0" is sent
        // in that case.
        params.add(new ProxyParam(1, "MNC", Integer.toString(config.mnc)));
        params.add(new ProxyParam(1, "MCC", Integer.toString(config.mcc)));
        params.add(new ProxyParam(0, "platform", NetworkUtil.getPlatform()));
        params.add(new ProxyParam(0, "sdtfrom_online", NetworkUtil.getSdtfrom()));
        params.add(new ProxyParam(0, "app_private_key", NetworkUtil.getAppPrivateKey()));
        params.add(new ProxyParam(0, "device_id", Settings.System.getString(context.getContentResolver(), "android_id")));
        params.add(new ProxyParam(0, "os_version", Build.VERSION.RELEASE));
        params.add(new ProxyParam(0, "app_version_name", NetworkUtils.getAppVersionName(context)));
        params.add(new ProxyParam(1, "app_version_code", Integer.toString(NetworkUtils.getAppVersionCode(context, context.getPackageName()))));
        params.add(new ProxyParam(1, "network_type", Integer.toString(NetworkUtils.getNetworkType(context))));
        params.add(new ProxyParam(0, "mac", NetworkUtils.getMacAddress(context)));
        params.add(new ProxyParam(0, "device_model", Build.MODEL));
        params.add(new ProxyParam(1, "ckey_version", String.valueOf(CaptureFormat.ckeyVersion)));

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        params.add(new ProxyParam(0, "SSID", info.getSSID()));
        params.add(new ProxyParam(0, "BSSID", info.getBSSID()));

        // A configured level above 0 wins; 0 or a negative value falls back to the detected level.
        // For example, playCapacityLevel -1 uses NetworkUtils.getPlayCapacityLevel().
        int playCapacity = CaptureFormat.playCapacityLevel;
        if (playCapacity <= 0)
            playCapacity = NetworkUtils.getPlayCapacityLevel();
        com.tencent.httpproxy.DownloadFacade.getInstance().setChannelInfo(downloadDir, cacheDir, configPath, params);

        // A new list is used, so the channel parameters already handed over are not added to.
        params = new ArrayList<>();
        params.add(new ProxyParam(1, "play_capacity_level", Integer.toString(playCapacity)));
        com.tencent.httpproxy.DownloadFacade.getInstance().setExtraParams(params);
    }

    public static boolean isInitialized() {
        return  initialized;
    }

}
