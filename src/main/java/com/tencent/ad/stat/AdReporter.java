/*
 * Assembles parameter maps for ad statistics pings and sends each ping as an AdReportEvent through
 * AdInitializer. Three builders produce the common device and channel keys plus keys taken from a
 * loaded AdRequestParams, from an AdRequest, or from step arguments. The report methods pick the
 * target URL, either from the ad item or from an AdConfig2 setting, attach the map or a JSON
 * payload, and send. Exposure reporting sets a sent flag on each ReportItem before sending, so
 * each exposure ping goes out at most once per item, and SDK pings go through MmaManager only when
 * both AdConfig2 and AdConfig allow it.
 */
package com.tencent.ad.stat;

import android.text.TextUtils;

import com.tencent.ad.mma.sdk.MmaManager;
import com.tencent.ad.AdItem;
import com.tencent.ad.PlatformConfig;
import com.tencent.ad.ReportClickItem;
import com.tencent.ad.ReportItem;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.page.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReporter {

    private static final AdReporter instance = new AdReporter();

    private AdReporter() {
    }

    /**
     * Keys are written in order, so later puts win: the request's extra map can overwrite any
     * fixed key above it, and preload=1 comes last. With info null only the device and channel
     * keys are returned. realRank goes out as lcount and the item index as dura.
     */
    public static Map buildAdParams(AdRequestParams info, int realRank) {
        Map extras = new HashMap();
        extras.put("pf", DeviceInfo.getPlatform());
        extras.put("lcount", String.valueOf(realRank));

        extras.put("v", DeviceInfo.getVersion());
        extras.put("ty", "web");
        extras.put("openudid", DeviceInfo.getOpenUdid());
        extras.put("chid", ChannelManager.getChannelId());
        extras.put("pf", DeviceInfo.getPlatform());
        extras.put("appversion", DeviceInfo.getAppVersion());
        if (info != null) {
            extras.put("dura", String.valueOf(info.getItemIndex()));
            extras.put("vid", info.getVid());
            extras.put("coverid", info.getCoverId());
            extras.put("l", info.getTargetId());
            extras.put("oadid", info.getOadId());
            extras.put("tpid", info.getExtraParamB());

            AdRequest videoInfo = info.getVideoInfo();
            if (videoInfo != null && videoInfo.getExtraMap() != null) {
                extras.putAll(videoInfo.getExtraMap());
            }
            if (info.isPreload()) {
                extras.put("preload", "1");
            }
        }
        return extras;
    }

    /**
     * requestType goes out as adaptor. The request's extra map is merged after the fixed keys and
     * can overwrite them, but pt or pu is written after it and wins. For a null request only
     * device and channel keys are returned.
     */
    public static Map buildVideoParams(AdRequest request, int requestType) {
        Map extras = new HashMap();
        extras.put("ty", "web");
        extras.put("clip", "1");
        extras.put("device", DeviceInfo.getDevice());
        extras.put("from", PlatformConfig.sourceType);
        extras.put("v", DeviceInfo.getVersion());
        extras.put("adaptor", String.valueOf(requestType));
        extras.put("openudid", DeviceInfo.getOpenUdid());
        extras.put("appversion", DeviceInfo.getAppVersion());
        extras.put("pf", DeviceInfo.getPlatform());
        extras.put("chid", ChannelManager.getChannelId());

        if (request != null) {
            extras.put("vid", request.getVid());
            extras.put("live", String.valueOf(request.getLive()));
            extras.put("coverid", request.getCid());
            extras.put("dtype", request.getDtype());
            extras.put("defn", request.getFormat());
            extras.put("platform", request.getSourceUrl());
            // Type 1 gives the platform code joined with "_WK", 2 gives "WZ", 3 gives "WH"; any
            // other value leaves ad_type out.
            if (request.getAdType() == 1) {
                extras.put("ad_type", PlatformConfig.platformCode + "_" + "WK");
            } else if (request.getAdType() == 2) {
                extras.put("ad_type", "WZ");
            } else if (request.getAdType() == 3) {
                extras.put("ad_type", "WH");
            }
            if (request.isFullScreen()) {
                extras.put("preload", "1");
            }
            if (request.getExtraMap() != null) {
                extras.putAll(request.getExtraMap());
            }
            // Music channels send pt=6 instead of pu, so only one of the two keys is present.
            if (ChannelManager.getCategory() == ChannelType.MUSIC) {
                extras.put("pt", "6");
            } else {
                extras.put("pu", String.valueOf(request.getPu()));
            }
        }
        return extras;
    }

    /**
     * Like buildVideoParams, but adaptor is fixed at "0", l, oadid and dura come from the
     * arguments, and tpid is the request id. The extra map is merged last and can overwrite any
     * key.
     */
    public static Map buildStepParams(AdRequest request, String l, String oadId, String duration) {
        Map extras = new HashMap();
        extras.put("ty", "web");
        extras.put("v", DeviceInfo.getVersion());
        extras.put("l", l);
        extras.put("oadid", oadId);
        extras.put("openudid", DeviceInfo.getOpenUdid());
        extras.put("adaptor", "0");
        extras.put("chid", ChannelManager.getChannelId());
        extras.put("pf", DeviceInfo.getPlatform());
        extras.put("appversion", DeviceInfo.getAppVersion());
        if (request != null) {
            extras.put("vid", request.getVid());
            extras.put("coverid", request.getCid());
            extras.put("tpid", request.getRequestId());
            extras.put("dura", duration);
            if (request.getAdType() == 1) {
                extras.put("ad_type", PlatformConfig.platformCode + "_" + "WK");
            } else if (request.getAdType() == 2) {
                extras.put("ad_type", "WZ");
            } else if (request.getAdType() == 3) {
                extras.put("ad_type", "WH");
            }
            if (request.isFullScreen()) {
                extras.put("preload", "1");
            }
            if (request.getExtraMap() != null) {
                extras.putAll(request.getExtraMap());
            }
        }
        return extras;
    }

    /**
     * Sends a step 200 ping for a loaded ad and returns without sending when either argument is
     * null. The l key, which buildAdParams filled with the target id, is replaced by the request
     * type, and the target id moves to real_adid.
     */
    public static void reportStep200(AdItem adItem, AdRequestParams info, int requestType) {
        Logger.logDebug("Step200: " + requestType);
        if (adItem == null || info == null) {
            return;
        }
        Map extras = buildAdParams(info, adItem.getRank());
        extras.put("t", "0");
        extras.put("step", "200");
        extras.put("l", String.valueOf(requestType));
        extras.put("real_adid", info.getTargetId());
        AdReportEvent event = new AdReportEvent();
        event.setEnabled(true);

        // Rewrites the l value inside the item's URL to the request type: the first "&l=" is used,
        // else "?l=", and the old value runs to the next "&" or the end. For example "a=1&l=5&b=2"
        // with type 201 becomes "a=1&l=201&b=2", and "p?l=5" becomes "p?l=201"; a URL with neither
        // marker is sent unchanged.
        String oid = adItem.getInnerItem().getUrl();
        String l = String.valueOf(requestType);
        if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(l)) {
            int index = oid.indexOf("&l=");
            if (index < 0) {
                index = oid.indexOf("?l=");
            }
            if (index >= 0) {
                int index2 = oid.indexOf("&", index + 1);
                if (index2 < 0) {
                    oid = oid.substring(0, index + 3) + l;
                } else {
                    oid = oid.substring(0, index + 3) + l + oid.substring(index2);
                }
            }
        }
        event.setAdId(oid);
        event.setExtras(extras);
        event.setSkipped(true);
        AdInitializer.getInstance().send(event);
    }

    /**
     * Stamps the report with the current time before serializing, then samples: (int)(100 *
     * Math.random()) is 0 to 99, so a report rate of 30 sends about 30 percent of pings, 0 sends
     * none and 100 or more sends all. The JSON travels as extra info to AdConfig2's log URL.
     */
    public static void reportMonitorPing(StatReport statReport) {
        Logger.logDebug("doMonitorPing");
        if (statReport == null) {
            return;
        }
        statReport.recordAdTime(System.currentTimeMillis());
        JSONObject json = statReport.toJson();
        if (json != null && AdConfig2.getInstance().getReportRate() > (int) (100 * Math.random())) {
            String dataUrl = AdConfig2.getInstance().getLogUrl();
            AdReportEvent event = new AdReportEvent();
            event.setAdId(dataUrl);
            event.setExtraInfo(json.toString());
            AdInitializer.getInstance().send(event);
        }
    }

    /**
     * Returns quietly for a null info or an index outside the item array; getItems never returns
     * null, so an unset array just fails the bounds check. The main item's code is the threshold
     * compared with exposedPercent.
     */
    public static void reportExposure(AdRequestParams info, int index, int exposedPercent, boolean isChange, boolean isForce) {
        if (info == null || index < 0 || index >= info.getItems().length) {
            return;
        }

        final ReportItem reportItem = info.getItems()[index].getInnerItem();
        // A change or a forced call sends even below the threshold; the sent flag keeps the main
        // ping to one per item.
        if (exposedPercent >= reportItem.getCode() || isChange || isForce) {
            if (!reportItem.isSent()) {
                // A forced report below the threshold reports the threshold instead: code 50 with
                // 20 percent sends t=50, while a change alone would send t=20.
                if (isForce && exposedPercent < reportItem.getCode()) {
                    exposedPercent = reportItem.getCode();
                }
                if (info != null) {
                    reportItem.setSent(true);
                    AdReportEvent event = new AdReportEvent();
                    event.setEnabled(true);
                    Map extras = AdReporter.buildAdParams(info, info.getItems()[index].getRank());
                    extras.put("t", String.valueOf(exposedPercent));
                    event.setAdId(reportItem.getUrl());
                    event.setExtras(extras);
                    event.setSkipped(true);
                    AdInitializer.getInstance().send(event);
                }
            }
        }

        // Secondary pings are plain URL hits with an empty parameter map; each needs its own code
        // reached or a forced call and is sent once. isChange alone does not trigger them.
        for (final ReportItem adItem : info.getItems()[index].getOtherItems()) {
            if (adItem == null || info == null) {
                continue;
            }
            if ((exposedPercent >= adItem.getCode() || isForce) && !adItem.isSent()) {
                Map extras = new HashMap();
                String api = adItem.getUrl();

                adItem.setSent(true);
                //直接上报
                AdReportEvent event1 = new AdReportEvent();
                event1.setAdId(api);
                event1.setExtras(extras);
                Logger.logDebug("onExposed! API " + event1.getAdId());
                AdInitializer.getInstance().send(event1);
            }
        }

        // SDK pings run only when isUseMma and isCacheEnabled are both true; an item with an empty
        // URL is marked sent without any request, and MmaManager is initialised before each
        // tracking URL is built.
        if (AdConfig2.getInstance().isUseMma() && AdConfig.getInstance().isCacheEnabled()) {
            for (final ReportItem sdkItem : info.getItems()[index].getSdkItems()) {
                if (sdkItem == null || sdkItem.isSent()) {
                    continue;
                }
                if (exposedPercent >= sdkItem.getCode() || isForce) {
                    sdkItem.setSent(true);
                    if (TextUtils.isEmpty(sdkItem.getUrl())) {
                        sdkItem.setSent(true);
                    } else {
                        Logger.logDebug("onExposed! SDK " + sdkItem.getUrl());
                        MmaManager.getInstance().init(StringUtils.appContext, AdConfig2.getInstance().getMmaConfig());
                        String mmaUrl = MmaManager.getInstance().buildTrackingUrl(sdkItem.getUrl());
                        AdReportEvent event2 = new AdReportEvent();
                        event2.setAdId(mmaUrl);
                        AdInitializer.getInstance().send(event2);
                    }
                }
            }
        }
    }

    /**
     * Sends the item's own URL with the standard ad parameters and checks no sent flag, so each
     * call pings again.
     */
    public static void reportPlayStart(AdRequestParams info, AdItem adItem) {
        if (info == null || adItem == null || adItem.getInnerItem() == null) {
            return;
        }

        ReportItem reportItem = adItem.getInnerItem();
        Map extras = AdReporter.buildAdParams(info, adItem.getRank());
        AdReportEvent event = new AdReportEvent();
        event.setEnabled(true);
        event.setAdId(reportItem.getUrl());
        event.setExtras(extras);
        event.setSkipped(true);
        AdInitializer.getInstance().send(event);
    }

    /**
     * Null URLs are dropped; the event carries no parameter map.
     */
    public static void reportUrl(String url) {
        if (url == null) {
            return;
        }
        AdReportEvent event1 = new AdReportEvent();
        event1.setAdId(url);
        AdInitializer.getInstance().send(event1);
    }

    /**
     * The status and confid suffix is appended as-is to AdConfig2's feedback URL, with soid and
     * the error type as parameters.
     */
    public static void reportErrorCode(String soid, int type) {
        Map extras = new HashMap();
        extras.put("soid", soid);
        extras.put("errortype", String.valueOf(type));
        AdReportEvent event = new AdReportEvent();
        event.setExtras(extras);
        event.setAdId(AdConfig2.getInstance().getFeedbackUrl() + "&status=400&confid=0");
        AdInitializer.getInstance().send(event);
    }

    /**
     * cid is sent under both mid and oid, and vid under actid, to AdConfig2's second-click URL.
     */
    public static void reportActivity(String cid, String vid) {
        AdReportEvent event = new AdReportEvent();
        Map extMap = new HashMap();
        extMap.put("actid", vid);
        extMap.put("mid", cid);
        extMap.put("oid", cid);
        event.setExtras(extMap);
        event.setAdId(AdConfig2.getInstance().getSecClickUrl());
        event.setSkipped(true);
        AdInitializer.getInstance().send(event);
    }

    /**
     * Builds a JSON report only when there is a throwable or a non-empty message; when both are
     * missing, or building throws, exInfo stays null and nothing is sent.
     */
    public static void reportException(Throwable ex, String message) {
        String exInfo = null;
        try {
            if (ex != null || !TextUtils.isEmpty(message)) {
                JSONObject params = new JSONObject();
                params.put("data", StringUtils.getData());
                params.put("appname", DeviceInfo.getAppName());
                params.put("pf", "aphone");
                if (ex != null) {
                    if (ex.getClass() != null) {
                        params.put("ex_name", ex.getClass().getName());
                    }

                    // With no cause the value is null, and JSONObject.put with a null value
                    // removes the key, so ex_reason is left out.
                    params.put("ex_reason", ex.getCause() == null ? null : ex.getCause().toString());

                    // The throwable's message comes first, then the caller's: "timeout" and "load
                    // ad" give "timeout load ad"; with no throwable message only the caller's text
                    // is used.
                    String exMsg = ex.getMessage();
                    if (!TextUtils.isEmpty(exMsg)) {
                        if (!TextUtils.isEmpty(message)) {
                            exMsg += " " + message;
                        }
                        message = exMsg;
                    }

                    if (!TextUtils.isEmpty(message)) {
                        params.put("ex_msg", message);
                    }
                    StackTraceElement[] stacks = ex.getStackTrace();
                    if (stacks != null && stacks.length > 0) {
                        JSONArray stacksJson = new JSONArray();
                        // index counts only non-null frames, so the JSON array stays dense when a
                        // frame is null.
                        int index = 0;
                        for (StackTraceElement stack : stacks) {
                            if (stack != null) {
                                stacksJson.put(index, stack.toString());
                                index++;
                            }
                        }
                        params.put("ex_callStackSymbols", stacksJson);
                    }
                } else {
                    params.put("ex_msg", message);
                }
                exInfo = params.toString();
            }
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(exInfo)) {
            AdReportEvent event = new AdReportEvent();
            event.setAdId(AdConfig2.getInstance().getExceptionUrl());
            event.setExtraInfo(exInfo);
            AdInitializer.getInstance().send(event);
        }
    }

    /**
     * isClick selects link type 1, otherwise 2, and only items of that type are sent. Source type
     * 1 is hit directly through reportUrl; any other source goes through MmaManager when SDK
     * reporting is enabled and is skipped otherwise. Null or empty input sends nothing.
     */
    public static void reportClickPings(ReportClickItem[] clickItems, boolean isClick) {
        boolean isMmaEnabled = AdConfig2.getInstance().isUseMma() && AdConfig.getInstance().isCacheEnabled();
        if (clickItems == null || clickItems.length == 0) {
            return;
        }
        for (ReportClickItem reportClickItem : clickItems) {
            if (reportClickItem == null) {
                continue;
            }
            int linkType = (isClick) ? 1 : 2;
            if (reportClickItem.getLinkType() == linkType) {
                if (reportClickItem.getSourceType() == 1) {
                    Logger.logDebug("doClickPing API: " + reportClickItem.getUrl());
                    AdReporter.reportUrl(reportClickItem.getUrl());
                } else {
                    if (isMmaEnabled) {
                        Logger.logDebug("doClickPing SDK: " + reportClickItem.getUrl());
                        MmaManager.getInstance().init(StringUtils.appContext, AdConfig2.getInstance().getMmaConfig());
                        String mmaUrl = MmaManager.getInstance().buildTrackingUrl(reportClickItem.getUrl());
                        AdReportEvent event3 = new AdReportEvent();
                        event3.setAdId(mmaUrl);
                        AdInitializer.getInstance().send(event3);
                    }
                }
            }
        }
    }

    /**
     * Same map as buildAdParams plus the target id under "target" when params is present.
     */
    public static Map buildTargetParams(AdRequestParams params, int rank) {
        Map extras = buildAdParams(params, rank);
        if (params != null) {
            extras.put("target", params.getTargetId());
        }
        return extras;
    }

    /**
     * request must not be null, since isAutoReport is called on it. The ping is skipped only when
     * the request reports automatically and the type is 200, 201 or 605; every other case sends
     * step 100 to AdConfig2's oid with getPageFrom as real_adid.
     */
    public static void reportStep100(AdRequest request, int requestType) {
        Logger.logDebug("Step100: " + request + "-" + requestType);
        if (!request.isAutoReport() ||
                (requestType != 200 && requestType != 201 && requestType != 605)) {
            Map extras = buildStepParams(request, String.valueOf(requestType), "", "");
            extras.put("step", "100");
            extras.put("real_adid", request.getPageFrom());
            AdReportEvent event = new AdReportEvent();
            event.setEnabled(true);
            event.setExtras(extras);
            event.setAdId(AdConfig2.getInstance().getOid());
            event.setSkipped(true);
            AdInitializer.getInstance().send(event);
        }
    }
}
