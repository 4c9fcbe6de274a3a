package com.tencent.ad.model;

import com.tencent.ad.ApiRequest;
import com.tencent.ad.ParsedResult;
import com.tencent.ad.ParsedResultType;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.XmlUtils;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.stat.AdConfig2;
import com.tencent.net.InternetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The play urls of ad videos ("getvmind"). The constructor asks the media server for the vids
 * (joined by '|') and reads one ParsedResult per /root/vl/vi: label = vid, text = the url
 * timestamp (ts), items = the urls (ul/url). getResults is null when no document came back.
 */
public class VideoUrlFetcher {
    private ArrayList<ParsedResult> results;
    private String level;
    private String status;

    public VideoUrlFetcher(AdRequest request, String vids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vids", vids);
        params.put("pf", DeviceInfo.getPlatform());
        if (request != null) {
            params.put("pu", String.valueOf(request.getPu()));
        }
        ApiRequest api = new ApiRequest(AdConfig2.getInstance().getMediaHls());
        api.setParams(params);
        Document doc = InternetService.fetchXml(api);
        if (doc == null) {
            return;
        }
        level = XmlUtils.selectDocumentText(doc, "/root/br");
        status = XmlUtils.selectDocumentText(doc, "/root/s");
        results = new ArrayList<ParsedResult>();
        for (Node vi : XmlUtils.selectDocumentNodes(doc, "/root/vl/vi[*]")) {
            String vid = XmlUtils.selectText(vi, "vi/vid");
            if (vid != null) {
                results.add(new ParsedResult(ParsedResultType.VIDEO_URL,
                        XmlUtils.selectTexts(vi, "vi/ul/url[*]"), vid, XmlUtils.selectText(vi, "vi/ts")));
            }
        }
    }

    public ArrayList<ParsedResult> getResults() {
        return results;
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }
}
