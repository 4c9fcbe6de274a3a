/*
 * Turns one AdRequest into an AdRequestParams, recording timings and outcomes in the request's
 * StatReport along the way. loadAd reads the adaptor flag from AdConfig2: when off it resolves the
 * aid through AidInfo and then fetches ad items with a second AdResponse, when on a single
 * AdResponse does both. It then applies VIP and minimum-duration rules and branches on adType: 2
 * goes to prepareImage for a pause image, while 1 and 3 attach a TrackRecord to each video item,
 * either straight from a merged response or through transformVid, which asks VideoUrlFetcher for
 * vids missing from the local cache. Failures are thrown as AdRequestException carrying an AdError
 * code, and cancel makes loadAd return null at its checkpoints.
 */
package com.tencent.ad.stat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ad.AdItem;
import com.tencent.ad.AdResponse;
import com.tencent.ad.AidInfo;
import com.tencent.ad.HitRecord;
import com.tencent.ad.ParsedResult;
import com.tencent.ad.TrackRecord;
import com.tencent.ad.model.VideoUrlFetcher;
import com.tencent.ad.cache.ImageCache;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.cache.VideoCache;
import com.tencent.ad.page.AdError;
import com.tencent.ad.page.AdRequest;

import java.util.ArrayList;

public class VideoAdLoader {
    private AidInfo fetcher = null;
    private AdListener listener;
    private AdRequest request;
    private StatReport stats;

    private int adType;

    /**
     * Set by cancel; loadAd checks it between fetch steps, so a fetch already in progress still
     * completes before null is returned.
     */
    private boolean cancelled = false;

    private String oid;

    private String vid;

    /**
     * Caches the request's vid, its cid under the name oid, the ad type and its StatReport.
     */
    public VideoAdLoader(AdRequest req) {
        this.request = req;
        this.vid = req.getVid();
        this.oid = req.getCid();
        this.adType = req.getAdType();
        this.stats = req.getStats();
    }

    /**
     * In non-adaptor mode missing ids, a VIP user or a too-short video throw right away; in
     * adaptor mode those checks record a deferred AdError that is thrown only after the items are
     * fetched and attached. Returns null when cancelled or when adType is not 1, 2 or 3.
     */
    public AdRequestParams loadAd() {
        // related to the configuration of server, we decide right away
        // which adaptor mode will be used
        boolean adaptorEnabled = AdConfig2.getInstance().isLviewAdaptorEnabled();

        request.setAutoReport(adaptorEnabled);

        // report the current adaptor mode for debug
        stats.setAdaptor(adaptorEnabled);

        stats.setMvid(request.getVid());

        String cid;
        String realVid2;
        String videoDuration;
        String vidSign;
        String adFlag;
        String play_tpid;
        AdResponse v2aFetcher;
        long start1;
        long end1;

        if (!adaptorEnabled) {
            // This -1 remains the reported vid2aid time unless the aid lookup below yields a
            // non-empty cid.
            stats.setVidToAid(-1l);
            // transform vid 2 aid and oid
            start1 = System.currentTimeMillis();
            // The timestamps bracket the constructor, so the measured time covers whatever lookup
            // it performs.
            AidInfo vid2aidFetcher = new AidInfo(this.request);
            end1 = System.currentTimeMillis();

            cid = vid2aidFetcher.getAid();
            realVid2 = vid2aidFetcher.getOaid();
            videoDuration = vid2aidFetcher.getDuration();
            vidSign = vid2aidFetcher.getVip();
            adFlag = vid2aidFetcher.getAdFlag();
            play_tpid = vid2aidFetcher.getTpid();

            v2aFetcher = null;
        } else {
            // transform vid 2 aid and oid
            this.request.setAutoPlay(true);
            // Placeholder that remains only if the method throws before the aid2oid time is
            // written further down.
            stats.setAidToOid(-1l);
            start1 = System.currentTimeMillis();
            v2aFetcher = new AdResponse(this.request, adaptorEnabled);
            end1 = System.currentTimeMillis();

            cid = v2aFetcher.getAid();
            realVid2 = v2aFetcher.getOaid();
            videoDuration = v2aFetcher.getDuration();
            vidSign = v2aFetcher.getVip();
            adFlag = v2aFetcher.getAdFlag();
            play_tpid = v2aFetcher.getTpid();
        }

        AdRequestParams adParams = new AdRequestParams(this.request, this.vid, this.oid, cid, realVid2, this.adType);
        this.request.setCallback(adParams);

        // Defaults to the request id; replaced below by play_tpid when one is returned, which also
        // becomes the request's new id.
        adParams.setExtraParamB(this.request.getRequestId());

        adParams.setVidSign(vidSign);

        adParams.setExtraParamA(adFlag);

        if (!TextUtils.isEmpty(play_tpid)) {
            this.request.setRequestId(play_tpid);
            this.stats.setTpid(play_tpid);
            adParams.setExtraParamB(play_tpid);
        }

        this.request.setPageFrom(cid);
        this.stats.setAdid(cid);

        AdError adError = null;

        // 没有视频ID，某些情况，比如用户在VIP时，也可能不会返回vid
        if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(realVid2)) {
            boolean isVipUser = this.request != null &&
                    (this.request.getPu() == 2 ||
                    this.request.getPu() == 6);

            if (isVipUser) {
                adError = new AdError(200, "User is vip.");
                if (!adaptorEnabled) {
                    throw new AdRequestException(adError);
                }
            } else if (adaptorEnabled) {
                adError = new AdError(201, "transform adid from video vid failed.");
            }
        }

        int videoDurationValue = 0;

        // A value of -99 turns the duration check off; a non-numeric or zero duration also skips
        // it because videoDurationValue stays 0.
        int nMinAdSegmentLen = AdConfig.getInstance().getAdRequestDelay();
        Logger.logDebug("MinVideoDuration: " + nMinAdSegmentLen);
        if (StringUtils.isNumeric(videoDuration)) {
            videoDurationValue = Integer.parseInt(videoDuration);
        }
        adParams.setItemIndex(videoDurationValue);

        this.stats.setVideoDuration(videoDurationValue);
        // 判断视频长度是否满足请求广告要求
        if ((this.adType == 1
                || this.adType == 3)
                && nMinAdSegmentLen != -99
                && videoDurationValue > 0
                && videoDurationValue < nMinAdSegmentLen) {
            // Reached for ad types 1 and 3 only; e.g. a limit of 15 and a duration of "10" give
            // code 605, thrown now in non-adaptor mode, or kept in adaptor mode only when no
            // earlier error exists, so 200 or 201 wins over 605.
            if (!adaptorEnabled) {
                throw new AdRequestException(new AdError(605, "The duration of current video is shorter than the MinVideoDurationForAd."));
            }
            if (adError == null) {
                adError = new AdError(605, "The duration of current video is shorter than the MinVideoDurationForAd.");
            }
        }

        // Second step of non-adaptor mode: an empty cid becomes "21" and the vid2aid time keeps
        // its -1; otherwise the lookup time is recorded before the item fetch.
        if (!adaptorEnabled) {
            this.stats.setAidToOid(-1l);
            if (TextUtils.isEmpty(cid)) {
                cid = "21";
            } else {
                this.stats.setVidToAid(end1 - start1);
            }

            if (isCancelled()) {
                return null;
            }

            this.request.setAutoPlay(true);
            start1 = System.currentTimeMillis();
            v2aFetcher = new AdResponse(this.request, cid, realVid2, videoDuration);
            end1 = System.currentTimeMillis();
        } else if (!"21".equals(cid) && StringUtils.isNumeric(v2aFetcher.getVid2aid())) {
            this.stats.setVidToAid(Long.parseLong(v2aFetcher.getVid2aid()));
        }

        AdItem[] items1 = v2aFetcher.getItems();
        adParams.setItems(items1);

        // Checked before the deferred error, so missing items report 202 even when 200, 201 or 605
        // was recorded.
        if (items1 == null) {
            AdError err1 = new AdError(202, "transform oid from adid failed.");
            throw new AdRequestException(err1);
        }

        // Items are attached first so the params already registered with the request through
        // setCallback hold them when the exception propagates.
        if (adError != null) {
            adParams.setItems(items1);
            throw new AdRequestException(adError);
        }

        // 取消用，返回空
        if (isCancelled()) {
            return null;
        }

        // Time of the item fetch: the single AdResponse in adaptor mode, the second AdResponse
        // otherwise.
        this.stats.setAidToOid(end1 - start1);

        this.stats.setMerged(String.valueOf(v2aFetcher.getMerged()));
        if (this.adType == 2) {
            return prepareImage(adParams, items1);
        }

        if (this.adType != 1 && this.adType != 3) {
            return null;
        }

        // An unmerged response leaves the download URLs to transformVid; a merged one already
        // carries them in each item.
        if (v2aFetcher.getMerged() != 1) {
            return transformVid(videoDuration, adParams, items1);
        }

        if (StringUtils.isNumeric(v2aFetcher.getOid2url())) {
            this.stats.setOidToUrl(Long.parseLong(v2aFetcher.getOid2url()));
        } else {
            this.stats.setOidToUrl(-1l);
        }

        String sVideoQuality = this.request.getFormat();

        // When true, a file already cached for the vid and format becomes the only source and is
        // marked reported; otherwise the track points at the path the file would be stored under
        // and takes the item's URL list.
        boolean bUseCacheOnly = AdConfig2.getInstance().isVideoCacheEnabled();

        String getvId = v2aFetcher.getGetvId();
        String bitrate = v2aFetcher.getBitrate();
        int br = 0;
        int status = 0;
        // Non-numeric values leave the level and status at 0.
        if (StringUtils.isNumeric(getvId)) {
            br = Integer.parseInt(getvId);
        }
        if (StringUtils.isNumeric(bitrate)) {
            status = Integer.parseInt(bitrate);
        }
        for (AdItem item : items1) {
            if (item != null) {
                String realVid = item.getVid();
                if (realVid != null) {
                    //check if file exists.
                    String resultPath = VideoCache.findVideoByQuality(realVid, sVideoQuality);

                    TrackRecord track1 = new TrackRecord(realVid, sVideoQuality);
                    track1.setKind(item.getDuration());

                    boolean hitCache = false;
                    if (bUseCacheOnly && resultPath != null) {
                        track1.setLabel(resultPath);

                        ArrayList<String> labels = new ArrayList<String>();
                        labels.add(resultPath);
                        track1.setItems(labels);

                        track1.setReported(true);

                        hitCache = true;
                    } else {
                        resultPath = VideoCache.buildVideoPath(realVid, sVideoQuality);

                        String itemTs2 = item.getTag();
                        if (StringUtils.isNumeric(itemTs2)) {
                            track1.setTimestamp(Long.parseLong(itemTs2));
                        }

                        track1.setLabel(resultPath);

                        track1.setItems(item.getUrlList());
                        track1.setLevel(br);
                        track1.setStatus(status);

                        track1.setReported(false);
                    }
                    item.setTrack(track1);

                    // Each item with a vid adds one hit or miss to the cache counters, which
                    // StatReport.toJson later serializes.
                    HitRecord hit1 = new HitRecord(realVid, sVideoQuality, hitCache);
                    stats.getVideoCache().addHit(hit1);
                }
            }
        }
        return adParams;
    }

    public AdRequestParams prepareImage(AdRequestParams adParams,
                             AdItem[] items1) {
        // Only the first item is examined, so items1 must hold at least one non-null entry.
        AdItem item = items1[0];
        // Play start is still reported and "1" appended to the oid stat before code 101 is thrown.
        if (item.getOid() == 1L) {// no ad for this vid
            AdReporter.reportPlayStart(adParams, item);
            this.stats.addOid("1");
            AdError adError = new AdError(101, "no ad for this vid.");
            throw new AdRequestException(adError);
        }

        // Stays -1 when no URL exists or the image fails to load; overwritten only on success.
        stats.setOidToImg(-1l);
        long start = 0l;
        long end = 0l;
        start = System.currentTimeMillis();

        ArrayList<String> images = item.getUrlList();
        Bitmap bmp = null;
        if (images != null && images.size() > 0) {
            // Only the first URL is tried, with the item's subtitle passed alongside it.
            bmp = ImageCache.loadCachedImage(images.get(0), item.getSubtitle());
            end = System.currentTimeMillis();

            if (bmp != null) {
                stats.setOidToImg(end - start);

                item.setImage(bmp);
                adParams.setItems(items1);
                return adParams;
            }
        }
        // Reached for an empty URL list as well as for a null bitmap.
        AdError adError = new AdError(220, "Convert pause ad image failed.");
        throw new AdRequestException(adError);
    }

    /**
     * Works in two passes: the first gives each cache hit a TrackRecord at once and collects the
     * other vids, the second asks VideoUrlFetcher for those vids in one call and builds tracks
     * from the matching results. Items whose vid is null add no cache record.
     */
    public AdRequestParams transformVid(String videoDuration,
                              AdRequestParams adParams,
                              AdItem[] items1) {
        int imax = items1.length;

        ArrayList<String> idList = new ArrayList<String>();

        String sVideoQuality = this.request.getFormat();

        // Set once any item is served from cache; it decides whether an empty URL response is an
        // error.
        boolean cached = false;
        boolean bUseCacheOnly = AdConfig2.getInstance().isVideoCacheEnabled();

        for (int i = 0; i < imax; ++i) {
            AdItem item = items1[i];
            String realVid = item.getVid();
            if (realVid != null) {
                //check if file exists.
                String s = VideoCache.findVideoByQuality(realVid, sVideoQuality);

                boolean hitCache = false;

                if (bUseCacheOnly && s != null) {
                    TrackRecord track = new TrackRecord(realVid, sVideoQuality);
                    track.setKind(item.getDuration());

                    track.setLabel(s);
                    ArrayList<String> labels = new ArrayList<String>();
                    labels.add(s);
                    track.setItems(labels);

                    track.setReported(true);
                    item.setTrack(track);

                    hitCache = true;
                    cached = true;
                } else {
                    idList.add(realVid);
                }
                HitRecord hit = new HitRecord(realVid, sVideoQuality, hitCache);
                stats.getVideoCache().addHit(hit);
            }
        }

        // vids not found in cache
        if (idList.size() > 0) {
            this.stats.setOidToUrl(-1l);
            long startTx = System.currentTimeMillis();
            // Vids are joined with "|", e.g. ["a1", "b2"] becomes "a1|b2".
            String idsTx = TextUtils.join("|", idList);

            VideoUrlFetcher fetcher = new VideoUrlFetcher(this.request, idsTx);
            long endTx = System.currentTimeMillis();
            ArrayList<ParsedResult> xml = fetcher.getResults();
            if (xml != null && xml.size() != 0) {
                // oid2url keeps its -1 unless the fetcher returns at least one result.
                this.stats.setOidToUrl(endTx - startTx);

                int br;
                int status;

                String bitrate = fetcher.getLevel();
                String getvId = fetcher.getStatus();

                br = 0;
                status = 0;
                if (StringUtils.isNumeric(bitrate)) {
                    br = Integer.parseInt(bitrate);
                }
                if (StringUtils.isNumeric(getvId)) {
                    status = Integer.parseInt(getvId);
                }

                // 遍历xml
                for (int i = 0; i < imax; ++i) {
                    AdItem item = items1[i];
                    String textTx = item.getVid();

                    // Results are matched by label equal to the item's vid; the first match wins
                    // and later ones are ignored.
                    for (ParsedResult p : xml) {
                        if (p.getLabel().equals(textTx)) {
                            TrackRecord track = new TrackRecord(textTx, sVideoQuality);

                            String tsTx = p.getText();
                            if (StringUtils.isNumeric(tsTx)) {
                                track.setTimestamp(Long.parseLong(tsTx));
                            }

                            track.setLabel(VideoCache.buildVideoPath(textTx, sVideoQuality));

                            track.setItems(p.getItems());
                            track.setLevel(br);
                            track.setStatus(status);
                            track.setKind(item.getDuration());

                            track.setReported(false);
                            item.setTrack(track);

                            break;
                        }
                    }
                }
            } else if (cached == false) { // check if there is video in cache
                AdError err = new AdError(203, "transform ad video vid from oid failed.");
                throw new AdRequestException(err);
            }
        }

        adParams.setItems(items1);
        return adParams;
    }

    public void setListener(AdListener l) {
        this.listener = l;
    }

    public AdListener getListener() {
        return this.listener;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public AdRequest getRequest() {
        return this.request;
    }

}
