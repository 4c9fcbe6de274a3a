/*
 * Fetches the ad ids for one video request while being constructed. It builds query parameters
 * from the AdRequest, fetches an XML document from the configured ad-id endpoint and copies six
 * /root fields into strings that the getters return. The network call happens inside the
 * constructor, so creating an instance blocks until the fetch returns.
 */
package com.tencent.ad;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.XmlUtils;
import com.tencent.net.InternetService;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.stat.AdConfig2;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class AidInfo {
    private AdRequest request;
    private String aid;
    private String oaid;
    private String baseUrl;
    private String duration;
    private String vip;
    private String adFlag;
    private String tpid;
    private Document doc;

    public AidInfo(AdRequest request) {
        this.request = request;
        baseUrl = AdConfig2.getInstance().getAdId();
        String vid = this.request.getVid();
        String cid = this.request.getCid();
        int type = this.request.getAdType();
        // Raw map passed by reference to ApiRequest; every key and value put here is a String.
        Map map = new HashMap();
        map.put("vid", vid);
        map.put("cid", cid);
        // Maps the request's ad type to the server's code: type 2 sends "1", type 1 sends "0" and
        // any other value sends "3".
        if (type == 2) {
            map.put("adtype", "1");
        } else if (type == 1) {
            map.put("adtype", "0");
        } else {
            map.put("adtype", "3");
        }
        map.put("from", PlatformConfig.sourceType);
        map.put("live", String.valueOf(this.request.getLive()));
        // Music channels send pt=6 in place of the request's pu value, so a single request carries
        // only one of the two keys.
        if (ChannelManager.getCategory() == ChannelType.MUSIC) {
            map.put("pt", "6");
        } else {
            map.put("pu", String.valueOf(this.request.getPu()));
        }
        ApiRequest api = new ApiRequest(baseUrl);
        api.setParams(map);
        doc = InternetService.fetchXml(api);
        // The fields are read only when a document came back; otherwise all six stay null and only
        // a debug line is logged.
        if (doc != null) {
            aid = XmlUtils.getValue(doc, "/root/aid");
            oaid = XmlUtils.getValue(doc, "/root/oaid");
            duration = XmlUtils.getValue(doc, "/root/duration");
            vip = XmlUtils.getValue(doc, "/root/isvip");
            adFlag = XmlUtils.getValue(doc, "/root/adFlag");
            tpid = XmlUtils.getValue(doc, "/root/tpid");
        } else {
            Logger.logDebug("AidInfo doc is null");
        }
    }

    public String getAid() {
        return aid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getDuration() {
        return duration;
    }

    public String getVip() {
        return vip;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getTpid() {
        return tpid;
    }
}
