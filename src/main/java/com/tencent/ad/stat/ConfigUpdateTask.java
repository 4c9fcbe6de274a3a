/*
 * Runs the background half of a config refresh started by AdConfig2.startFetch. When the stored
 * config is still fresh, it only loads the MMA config, and only on the earliest call. When a fetch
 * is due, it posts device and channel parameters as JSON to the update URL, saves any returned XML
 * through saveConfig, loads the MMA config if enabled, and trims the image and video caches.
 */
package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.mma.sdk.MmaManager;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.ImageCache;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.cache.VideoCache;
import com.tencent.net.InternetService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;

class ConfigUpdateTask implements Runnable {
    final AdConfig2 config;
    private final boolean forceFetch;
    private final boolean adCheckRequired;
    private final boolean forceMma;

    ConfigUpdateTask(AdConfig2 config, boolean forceFetch,
            boolean adCheckRequired,boolean forceMma) {
        this.config = config;
        this.forceFetch = forceFetch;
        this.adCheckRequired = adCheckRequired;
        this.forceMma = forceMma;
    }

    @Override
    public void run() {
    	// startFetch sets adCheckRequired whenever it sets forceMma, so on this path MMA loads
    	// exactly when forceMma is set.
    	if (!this.forceFetch) {
    		if (this.adCheckRequired && this.forceMma) {
    			if (!TextUtils.isEmpty(this.config.mmaConfig)) {
    				try {
    					MmaManager.getInstance().load(StringUtils.context, this.config.mmaConfig);
    				} catch (Throwable t) {
    					AdReporter.reportException(t, "update mma");
    				}
    			}
    		}
    	} else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("data", StringUtils.getData());
            params.put("chid", ChannelManager.getChannelId());
            params.put("pf", DeviceInfo.getPlatform());
            params.put("appversion", DeviceInfo.getAppVersion());
    		params.put("sdktype", "1");
    		params.put("get_type", "sdkconfig");           

            try{
	            JSONObject json = new JSONObject(params);
	            if (json != null) {
	            	// If fetchConfigXml returns null or anything throws, the stored config and the
	            	// fields stay as they were.
	            	Document xdoc = InternetService.fetchConfigXml(config.updateUrl, json.toString());
	            	if (xdoc != null) {
						this.config.saveConfig(xdoc);
					}
		        }
            }catch(Throwable e){
            	//吞掉异常,不报错
            }
            
            


            // Runs after saveConfig, so useMma and mmaConfig reflect the values just saved.
            if (this.adCheckRequired && this.config.useMma) {
            		if (!TextUtils.isEmpty(this.config.mmaConfig)) {
            			try {
            				MmaManager.getInstance().load(StringUtils.context, this.config.mmaConfig);
            			} catch (Throwable t) {
            				AdReporter.reportException(t, "update mma");
            			}
            		}
            		
            	}
            //end mma
            
	        ImageCache.trimImageCache();
		  // Cache trimming happens only on the fetch path, and video trimming only when the video
		  // cache is enabled.
		  if(config.videoCacheEnabled){
            VideoCache.trimVideoCache(config.maxVideoCacheCount,config.videoCacheExpiredTime);
           }

    	}
    }
}
