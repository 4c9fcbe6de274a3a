package com.tencent.ad.mma.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.StringUtils;
import com.tencent.net.InternetService;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party (MMA) exposure tracking. load fetches the tracking config from the config url; init
 * does so once. buildTrackingUrl stamps a tracking url with the device id and the time.
 */
public class MmaManager {
    private static MmaManager instance;

    private Context context;
    private String config;

    public static synchronized MmaManager getInstance() {
        if (instance == null) {
            instance = new MmaManager();
        }
        return instance;
    }

    public synchronized void init(Context context, String cfgUrl) {
        if (config == null) {
            load(context, cfgUrl);
        }
    }

    public synchronized void load(Context context, String cfgUrl) {
        this.context = context;
        if (!TextUtils.isEmpty(cfgUrl)) {
            String text = StringUtils.downloadContent(cfgUrl);
            if (text != null) {
                config = text;
            }
        }
    }

    public String buildTrackingUrl(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openudid", DeviceInfo.getOpenUdid());
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return InternetService.buildUrl(url, params, false, null);
    }
}
