/*
 * Gathers the timings and counters of one playback session, such as buffering, seeks, pauses,
 * first load, video-info fetch and ad preparation, from start/finish hook pairs that the player
 * calls. It turns them into string key-value reports. Most report methods build a HashMap and pass
 * it to Statistic.report. They then copy it over the device fields from fillCommonProperties into
 * a Properties object and send that to EventTracker as a custom event. reportVV does the event
 * step on an executor instead. finishPlay picks its field set by playSourceType and then calls
 * reset(), so almost all counters belong to one session. Each finish hook measures from the time
 * its start hook stored, clamps the result and adds it to the session totals. A skipReporting flag
 * silences the ad, VV and finish reports.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.httpproxy.session.ProxyComponents;
import com.tencent.qqlive.mediaplayer.config.CaptureFormat;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.report.JniReport;
import com.tencent.qqlive.mediaplayer.report.PlayReporter;
import com.tencent.qqlive.mediaplayer.report.ReportHelper;
import com.tencent.qqlive.mediaplayer.report.Statistic;
import com.tencent.qqlive.mediaplayer.utils.BatteryUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.statistics.event.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One instance holds the state for the current playback and is mutated by many setters without
 * synchronization; reportVV passes this instance to a ReportRunnable that runs on
 * TaskExecutors.EXECUTOR.
 */
public class PlayerQualityReport {

    private static final String TAG = "PlayerQualityReport";
    /**
     * Static, so a single updateStickTime call changes the "stick" value that every instance sends
     * from finishPlay; reset() leaves it alone and it stays 0 until the first update.
     */
    private static long stickTime = 0L;
    /**
     * Set by startPlay; getPlayDuration treats 0 as "not started" and returns 0 instead of time
     * since the epoch.
     */
    private long playStartTime; // 开始播放的时间
    /**
     * Shared by normal and drag buffering: startBuffering and startBufferingAfterDrag both
     * overwrite it, and both finish methods subtract it from the current time.
     */
    private long bufferingStartTime; // 开始缓冲时间
    private long bufferingEndTime;
    /**
     * Incremented by finishBuffering and zeroed by both generateReportId and reset().
     */
    private int sessionBufferingCount;
    private int sessionBufferingCountCopy;
    /**
     * Counts every finishBuffering call and is sent as block_count in the vod branch of
     * finishPlay.
     */
    private int blockCount; // 缓冲次数
    /**
     * Receives the clamped durations of both normal and drag buffering, unlike
     * totalBufferingDuration, which only gets normal buffering.
     */
    private long totalBufferingTime; // 总缓冲时长
    private long dragBufferingTime; // 拖拽缓冲总时长
    /**
     * 0 means "not measured yet"; finishFirstLoading only measures while it is 0, so only the
     * first load of a session counts.
     */
    private long firstLoadingDuration; // 首次缓冲耗时单位毫秒
    private long currentBufferingDuration; // 本次buffering时长
    private long dragBufferingDuration; // 拖拽后缓冲时长
    /**
     * Holds a start timestamp from startGetVinfo until onGetVinfoFinished replaces it with the
     * elapsed milliseconds; finishPlay sends that value as get_vinfo_t when it is positive.
     */
    private long getVinfoStartTime; // vinfo耗时
    private long getUrlCost;
    private int sessionDragCount;
    /**
     * Incremented by startDrag; the playSourceType 3 branch of finishPlay sends it under
     * seek_time, where the vod branch sends a duration under the same key.
     */
    private int totalDragNum; // 拖动播放总次数
    /**
     * Set by startDrag; finishBufferingAfterDrag clears it only when playSourceType is 1, and
     * while it is true startBufferingAfterDrag skips updating the data center's buffering start.
     */
    private boolean isDragged;
    private long seekStartTime; // 拖拽开始播放时间
    private long seekEndTime; // 拖拽结束播放时间
    private int videoFormatId; // 视频格式id
    private int getVinfoErrCode; // vinfo错误
    private int playStatus; // 播放完成状态
    private String album; // 唯一标识专辑的ID
    private boolean isVip; // 当前session是否为vip用户
    private int payType;
    private int cdnId;
    private int vodType;
    private float speedRatio;
    private int videoDuration;
    private int sourceFlag;
    private String playUrl;
    private String programId; // 直播ID
    /**
     * Only grows, through updateMaxSpeed; the live branch of finishPlay sends it as "max" when
     * positive.
     */
    private long maxSpeed;
    private long lastSpeedSample;
    private int switchDefinitionNum; // 切换码率次数
    /**
     * Stored as int by setPlayerClSpeed, so a long speed beyond the int range is truncated by the
     * cast.
     */
    private int playerClSpeed; // 平均网速
    private int tempCounter;
    private int mediaSize; // 视频文件大小
    private int skipStartOrEnd; // 是否跳过片头片尾
    private int usePreLoad;
    private int payStatus;
    private int netStrength;
    private int networkType;
    private int cacheFlag;
    private int errCode;
    private int reconnectCount;
    private int blockingCount;
    private int vidSeq; // 播放次数
    private int useDlna; // 是否使用dlna
    private String qq;
    private String openId;
    /**
     * Sum of clamped normal buffering durations from finishBuffering; the vod branch of finishPlay
     * sends it as block_time.
     */
    private long totalBufferingDuration; // 总缓冲时长
    /**
     * Only drag buffering longer than 800 ms while playSourceType is 1 is added here and to
     * seekBlockCount.
     */
    private long seekBlockTotal; // 拖动造成的卡的时长
    private int seekBlockCount; // 拖动造成的卡的次数
    private int dataSize; // 播放流量
    private boolean tempFlag;
    private boolean sdCard;
    private String cpuInfo;
    private String vid;
    private int videoQuality; // 视频质量上报值
    private String reportId;
    private String playSerialNumber; // 播放流水序列号
    private int playSourceType;
    private long loadingUrlStartTime;
    private int batteryStart;
    private String tagA = "";
    private String tagB = "";
    private String tagC = "";
    private String tagD = "";
    /**
     * These four start at -1 for "not set"; finishPlay sends them as they are, and reset()
     * restores -1.
     */
    private int useOmx = -1;
    private int useOmxRet = -1;
    private int blockTime1 = -1;
    private int haPlayerErrorCode = -1;
    /**
     * Defaults to 1; reportVV only changes its log line by this value, and every report sends the
     * raw number.
     */
    private int playerType = 1;
    private int videoType = 0;
    private boolean enabled = false;
    private int dataSourceFlag = -1;
    private String packageName = ""; // 上报到boss的包名
    private long playTime = 0L;
    private String cpuSampleStart = null;
    private String cpuSampleEnd = null;
    private boolean paused = false;
    private String definitionFlags = ""; // 码率切换过程
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;
    private final int stepFive = 5;
    /**
     * -1 means unknown; finishPlay omits ckey_ver in that case.
     */
    private int ckeyVer = -1;
    private String serverIp = "";
    private String ssid = "";
    private String bssid = "";
    /**
     * The constructor sets the tens digit for decode support and the ones digit for audio-effect
     * support, giving 0, 1, 10 or 11; reset() puts it back to -1.
     */
    private int phoneDolbyLevel = -1;
    public long lastTimestamp = -1L;
    /**
     * Set to 1 by the first onAdPrepared of a session and sent as is_ad_prepared from finishPlay.
     */
    private int isAdPrepared = 0; // 1:表示准备好,0:表示未准备好
    /**
     * Timestamp from startEnterPrepared; it serves as the base for enterPreparedTime, and reset()
     * does not clear it.
     */
    private long enterPreparedStart = 0L;
    /**
     * Milliseconds from startEnterPrepared to whichever comes first of onAdPrepared and
     * finishFirstLoading, clamped to 60000; 0 means not yet measured, and enter_prepared_t is only
     * sent when it is positive.
     */
    private long enterPreparedTime = 0L;
    private int adCall = 0;
    /**
     * Starts at 50, and reset() restores 50, as the value for an ad that played to the end.
     */
    private int adPlayStep = 50; // 广告播放进度
    private int adStatus = 0;
    private int adTime = 0; // 广告时长
    private int adPlayTime = 0; // 广告实际播放时长
    private int clickAdDetailFlag = 0;
    private int skipAdFlag = 0;
    private int adStatusFlag = 0;
    private int playerInnerError = 0; // 播放器内部错误
    private int statA = 0;
    private int statB = 0;
    private int statC = 0;
    private int statD = 0;
    private int statE = 0;
    private int statF = 0;
    private int statG = 0;
    private int statH = 0;
    private int downLastError = 0;
    private int mma = 0;
    private String upcDesc = "";
    /**
     * -1 means unset, and reportVV and finishPlay then leave out source_type.
     */
    private int sourceType = -1;
    /**
     * Live-stream buffering state, kept apart from the vod fields: startLiveBuffering stores
     * bufferingStartTemp and sets isBuffering, and finishLiveBuffering adds to bufferingTimeTotal
     * and blockCountTotal.
     */
    private boolean isBuffering = false;
    private int blockCountTotal = 0;
    private long bufferingTimeTotal = 0L;
    private long bufferingStartTemp = 0L;
    /**
     * Milliseconds spent paused, added up by finishPause or resumeFromPause; it is subtracted from
     * the live play duration.
     */
    private long pauseTotal = 0L;
    private long pauseStartTime = 0L;
    private long focusTime = 0L;
    /**
     * Capped at 1024 characters by setExtraInfo; every report method adds it when it is not empty,
     * and reset() does not clear it.
     */
    private String extraInfo = "";
    private String proxyVersion = "";
    private int phonePlayerLevel = -1;
    private String requestId = "";
    private int retryType = 0; // 重试类型
    /**
     * When true, reportAdEvent, reportPostrollAdEvent, reportVV and finishPlay return without
     * sending; reportSeek and reportSnapshot do not check it.
     */
    private boolean skipReporting = false; // 是否跳过上报
    /**
     * Set by startDragBuffering so finishBufferingAfterDrag treats the buffering as drag-caused
     * even when startDrag was not called.
     */
    private boolean dragBufferingFlag = false;
    Context context;
    private Statistic statistic;
    private String androidId;
    private String staGuid;
    private PlayerQualityReport$FetchUrlMode fetchUrlMode;

    public PlayerQualityReport(Context context) {
        this.context = context;
        statistic = Statistic.getInstance(context);
        // Read from the system settings table and possibly null; fillCommonProperties then omits
        // guid/devid, and generateReportId would hash the text "null".
        androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        staGuid = PlayerConfig.getStaGuid();
        packageName = context.getPackageName();
        fetchUrlMode = PlayerQualityReport$FetchUrlMode.defaultUrl;
        // Registering the battery helper before use lets later calls to
        // BatteryUtils.getBatteryLevel return a level; the same guard is repeated before each
        // read.
        if (!BatteryUtils.isRegistered()) {
            BatteryUtils.register();
        }
        // The four branches cover every combination of the two flags, so after construction
        // phoneDolbyLevel is never left at -1; for example, decode true and effect false gives 10.
        boolean isDolbyAudioEffectSupported = NetworkUtil.isDolbyAudioEffectSupported();
        boolean isDolbyDecodeSupported = NetworkUtil.isDolbyDecodeSupported();
        if (!isDolbyDecodeSupported && !isDolbyAudioEffectSupported) {
            phoneDolbyLevel = 0;
        } else if (isDolbyAudioEffectSupported && !isDolbyDecodeSupported) {
            phoneDolbyLevel = 1;
        } else if (!isDolbyAudioEffectSupported && isDolbyDecodeSupported) {
            phoneDolbyLevel = 10;
        } else if (isDolbyDecodeSupported && isDolbyAudioEffectSupported) {
            phoneDolbyLevel = 11;
        }
        // Seeds the level once per instance; reset() later sets it back to -1, and finishPlay only
        // sends phone_player_level when it is 0 or more.
        setPhonePlayerLevel(NetworkUtils.getPhonePlayerLevel());
    }

    public static void updateStickTime() {
        // Affects every instance at once because the field is static.
        stickTime = System.currentTimeMillis();
    }

    private long getAverageCpuUsage() {
        // Compares the CPU samples stored by setCpuSampleStart and setCpuSampleEnd; finishPlay
        // sends the result as averageCpuUsage.
        return NetworkUtils.getAverageCpuUsage(cpuSampleStart, cpuSampleEnd);
    }

    // 填充设备与应用相关的公共上报字段
    private void fillCommonProperties(Properties properties) {
        // Callers run this before copying their own report map, so any report key that matches a
        // common key replaces the common value. devtype is always "2".
        properties.put("devtype", Integer.toString(2));
        if (qq != null) {
            properties.put("qq", qq);
        }
        // getOpenId substitutes "0" when no open id was set, so this key is always present.
        properties.put("openid", getOpenId());
        if (PlayerConfig.getVUserId() != null) {
            properties.put("vuserid", PlayerConfig.getVUserId());
        }
        // The same ANDROID_ID value is sent under both guid and devid.
        if (androidId != null) {
            properties.put("guid", androidId);
            properties.put("devid", androidId);
        } else {
            Logger.log("", 0, 10, TAG, "guid is empty");
        }
        if (!TextUtils.isEmpty(String.valueOf(NetworkUtils.getMarketId(PlayerConfig.getAppContext())))) {
            properties.put("market_id", String.valueOf(NetworkUtils.getMarketId(PlayerConfig.getAppContext())));
        }
        properties.put("os_ver", Build.VERSION.RELEASE);
        properties.put("dev_model", Build.MODEL);
        if (!TextUtils.isEmpty(staGuid)) {
            properties.put("sta_guid", staGuid);
        } else {
            Logger.log("", 0, 10, TAG, "staguid is empty");
        }
        if (!TextUtils.isEmpty(NetworkUtils.getImei(PlayerConfig.getAppContext()))) {
            properties.put("imei", NetworkUtils.getImei(PlayerConfig.getAppContext()));
        }
        if (!TextUtils.isEmpty(NetworkUtils.getImsi(PlayerConfig.getAppContext()))) {
            properties.put("imsi", NetworkUtils.getImsi(PlayerConfig.getAppContext()));
        }
        if (!TextUtils.isEmpty(NetworkUtils.getMacAddress(PlayerConfig.getAppContext()))) {
            properties.put("mac", NetworkUtils.getMacAddress(PlayerConfig.getAppContext()));
        }
        if (!TextUtils.isEmpty(String.valueOf(NetworkUtils.getMcc(PlayerConfig.getAppContext())))) {
            properties.put("mcc", String.valueOf(NetworkUtils.getMcc(PlayerConfig.getAppContext())));
        }
        if (!TextUtils.isEmpty(String.valueOf(NetworkUtils.getMnc(PlayerConfig.getAppContext())))) {
            properties.put("mnc", String.valueOf(NetworkUtils.getMnc(PlayerConfig.getAppContext())));
        }
        // Sent as "width*height", for example "1080*1920".
        properties.put("rslt", NetworkUtils.getScreenWidth(PlayerConfig.getAppContext()) + "*"
                + NetworkUtils.getScreenHeight(PlayerConfig.getAppContext()));
        properties.put("app_ver", NetworkUtil.getPlayerVersion());
        properties.put("th3_app", NetworkUtils.getThirdAppName(PlayerConfig.getAppContext()));
        properties.put("network_type", String.valueOf(NetworkUtils.getNetworkType(context)));
        // Stored as a Long rather than a String; Properties accepts any Object through put.
        properties.put("current_time", System.currentTimeMillis());
        properties.put("play_ver", NetworkUtil.getPlayerVersion());
        properties.put("retry_type", String.valueOf(retryType));
        properties.put("pay_type", String.valueOf(payType));
        if (PlayerConfig.getAppReportInfo() != null) {
            // App-level entries are added after the built-in keys, so they override keys such as
            // network_type; the casts throw ClassCastException if the map holds non-String keys or
            // values.
            for (Object item : PlayerConfig.getAppReportInfo().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Properties is a Hashtable and throws on null keys or values, so null entries are
                // skipped.
                if (key != null && value != null) {
                    Logger.log("", 0, 50, TAG, "app report info:" + key + "=" + value);
                    properties.put(key, value);
                }
            }
        }
    }

    public String getBssid() {
        // Returns "" instead of null, so callers can pass the result to TextUtils or a map without
        // a null check.
        if (TextUtils.isEmpty(bssid)) {
            return "";
        } else {
            return bssid;
        }
    }

    public void setClickAdDetailFlag(int clickAdDetailFlag) {
        this.clickAdDetailFlag = clickAdDetailFlag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAdStatusFlag(int adStatusFlag) {
        this.adStatusFlag = adStatusFlag;
    }

    public int getPhonePlayerLevel() {
        return phonePlayerLevel;
    }

    public void setDownLastError(int downLastError) {
        this.downLastError = downLastError;
    }

    public String getProxyVersion() {
        return proxyVersion;
    }

    public void setPlayerInnerError(int playerInnerError) {
        this.playerInnerError = playerInnerError;
    }

    public void setAdPlayStep(int adPlayStep) {
        this.adPlayStep = adPlayStep;
    }

    public boolean isVip() {
        return isVip;
    }

    public void startEnterPrepared() {
        // Start point for enterPreparedTime; whichever of onAdPrepared and finishFirstLoading runs
        // first after this records the elapsed time.
        enterPreparedStart = System.currentTimeMillis();
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void onAdPrepared() {
        // Only the first call in a session measures. For example, a start at 1000 ms and a call at
        // 4500 ms stores 3500; a negative result or one above a minute is stored as 60000.
        if (0 == enterPreparedTime) {
            isAdPrepared = 1;
            enterPreparedTime = System.currentTimeMillis() - enterPreparedStart;
            if (enterPreparedTime > 60000L || enterPreparedTime < 0) {
                enterPreparedTime = 60000L;
            }
        }
    }

    public void setMma(int mma) {
        this.mma = mma;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setCkeyVer(int ckeyVer) {
        this.ckeyVer = ckeyVer;
    }

    public void setUseOmx(int useOmx) {
        this.useOmx = useOmx;
    }

    public void setUseOmxRet(int useOmxRet) {
        this.useOmxRet = useOmxRet;
    }

    public void setBlockTime1(int blockTime1) {
        this.blockTime1 = blockTime1;
    }

    public void setHaPlayerErrorCode(int haPlayerErrorCode) {
        this.haPlayerErrorCode = haPlayerErrorCode;
    }

    public void setPhonePlayerLevel(int phonePlayerLevel) {
        this.phonePlayerLevel = phonePlayerLevel;
    }

    public void setRetryType(int retryType) {
        this.retryType = retryType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    // 结束getVinfo计时，返回耗时
    public long onGetVinfoFinished(int errorCode, int detailCode, int requestType, int formatId, int cdn, int retryCount) {
        // Turns the stored start time into elapsed milliseconds in the same field; for example, a
        // start of 1000 and a call at 1450 returns 450. With no startGetVinfo call the field is 0
        // and 0 is returned.
        if (0 < getVinfoStartTime) {
            getVinfoStartTime = System.currentTimeMillis() - getVinfoStartTime;
        }
        return getVinfoStartTime;
    }

    public void reset() {
        // Clears the per-session state after finishPlay; vid, album, cdnId, videoFormatId,
        // playSourceType, networkType, netStrength, extraInfo, upcDesc, sourceType, playerType,
        // videoType, getUrlCost, programId, serverIp, sdCard and batteryStart are kept and carry
        // into the next report unless set again.
        seekBlockTotal = 0;
        seekBlockCount = 0;
        totalBufferingDuration = 0;
        playUrl = null;
        playSerialNumber = null;
        maxSpeed = 0;
        loadingUrlStartTime = 0;
        playStartTime = 0;
        playTime = 0;
        bufferingStartTime = 0;
        sessionBufferingCount = 0;
        sessionBufferingCountCopy = 0;
        totalBufferingTime = 0;
        dragBufferingTime = 0;
        totalDragNum = 0;
        sessionDragCount = 0;
        blockCount = 0;
        fetchUrlMode = PlayerQualityReport$FetchUrlMode.defaultUrl;
        lastSpeedSample = 0;
        firstLoadingDuration = 0;
        useDlna = 0;
        errCode = 0;
        definitionFlags = "";
        switchDefinitionNum = 0;
        dataSize = 0;
        playerClSpeed = 0;
        maxSpeed = 0;
        tempCounter = 0;
        speedRatio = 0.0F;
        // 视频时长
        videoDuration = 0;
        reconnectCount = 0;
        blockingCount = 0;
        vodType = 0;
        mediaSize = 0;
        skipStartOrEnd = 0;
        usePreLoad = 0;
        tempFlag = false;
        getVinfoStartTime = 0;
        playerInnerError = 0;
        statA = 0;
        statB = 0;
        statC = 0;
        statD = 0;
        statE = 0;
        statF = 0;
        statG = 0;
        statH = 0;
        downLastError = 0;
        // mma
        setMma(0);
        // 广告
        adCall = 0;
        // adPlayStep默认播放结束
        adPlayStep = 50;
        adStatus = 0;
        adTime = 0;
        adPlayTime = 0;
        clickAdDetailFlag = 0;
        skipAdFlag = 0;
        adStatusFlag = 0;
        playerInnerError = 0;
        qq = null;
        // Sets enabled back to false through its setter.
        setEnabled(false);
        dataSourceFlag = -1;
        skipReporting = false;
        bufferingTimeTotal = 0;
        blockCountTotal = 0;
        sessionDragCount = 0;
        pauseTotal = 0;
        bufferingStartTemp = 0;
        pauseStartTime = 0;
        paused = false;
        isBuffering = false;
        ckeyVer = -1;
        tagD = "";
        ssid = "";
        bssid = "";
        requestId = "";
        useOmx = -1;
        useOmxRet = -1;
        blockTime1 = -1;
        haPlayerErrorCode = -1;
        phoneDolbyLevel = -1;
        // With -1, phone_player_level is left out of finishPlay until setPhonePlayerLevel is
        // called again.
        phonePlayerLevel = -1;
        isAdPrepared = 0;
        enterPreparedTime = 0;
        isVip = false;
        retryType = 0;
        payType = 0;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void startLoadingUrl(int playSourceType, int tagAForPlayerType_tmp) {
        // Registers the battery helper if needed so the level read below can be compared with the
        // battery_stop level that finishPlay reads.
        if (!BatteryUtils.isRegistered()) {
            BatteryUtils.register();
        }
        batteryStart = BatteryUtils.getBatteryLevel();
        // Base time that finishFirstLoading subtracts to get ptick.
        loadingUrlStartTime = System.currentTimeMillis();
        Logger.log("", 0, 40, TAG, "loadingUrlStartTime:" + loadingUrlStartTime);
    }

    public void finishBuffering(int playSourceType, int drmErrorCode, int tagAForPlayerType_tmp, int mediaDlnaCode, int tagAForPlayerType) {
        // Pairs with startBuffering, which stored bufferingStartTime; the data center gets the
        // same end time so its block detail matches.
        bufferingEndTime = System.currentTimeMillis();// 标记缓冲结束时间
        statistic.getDataCenter().setBufferingEndTime(bufferingEndTime);
        // If startBuffering was never called, bufferingStartTime is 0 and this difference is the
        // full epoch time, which the clamp below turns into 30000.
        currentBufferingDuration = bufferingEndTime - bufferingStartTime; // 本次缓冲时长，ms
        Logger.log("", 0, 30, TAG, "缓冲结束时间currentBufferingDuration=" + currentBufferingDuration);
        // Both counters go up before the clamp, so a clamped buffering still counts once.
        blockCount++;
        sessionBufferingCount++;
        Logger.log("", 0, 30, TAG, "缓冲耗时finishBuffering=" + currentBufferingDuration);
        // 超出范围时按上限计
        if (currentBufferingDuration > 30000L || currentBufferingDuration < 0) currentBufferingDuration = 30000L;
        totalBufferingTime += currentBufferingDuration;
        // The data center keeps the clamped duration as an int entry; finishPlay later reads it as
        // block_d and clears it.
        statistic.getDataCenter().addBufferingInfo(playSourceType, (int) currentBufferingDuration, drmErrorCode,
                tagAForPlayerType_tmp, mediaDlnaCode, tagAForPlayerType);
        totalBufferingDuration += currentBufferingDuration;
    }

    public void updateMaxSpeed(long speed) {
        // Ignores zero, negative and smaller samples, so maxSpeed only rises during a session.
        if (speed > 0 && speed > this.maxSpeed) {
            this.maxSpeed = speed;
        }
    }

    public void startPlay(long lastSpeedSample, Context context) {
        setLastSpeedSample(lastSpeedSample);
        // Base time for getPlayDuration, which the live branch of finishPlay and
        // getRealPlayDuration use.
        this.playStartTime = System.currentTimeMillis();// 开始播放的时间
    }

    public void reportAdEvent(final Context context, final AdInfo adInfo, int serialNumber) {

        // Ad reporting needs the global switch on, skipReporting off and a non-null adInfo;
        // otherwise nothing is sent.
        if (!NetworkUtil.adReportEnabled)
            return;

        if (true == skipReporting) {
            Logger.log("", 0, 40, "广告事件", "截图直接返回不上报");
            return;
        }

        if (adInfo == null) {
            return;
        }

        Map<String, String> reportInfo = new HashMap<String, String>();
        // The map collects this report's fields; it goes to Statistic.report first and then,
        // merged over the common fields, to EventTracker.
        reportInfo.put("video_type", Integer.toString(videoType));
        // 视频id
        reportInfo.put("vid", getVid());
        // cmd
        reportInfo.put("cmd", Integer.toString(32));

        // 播放流水序列id
        reportInfo.put("serial_number", Integer.toString(serialNumber));

        // 广告类型
        reportInfo.put("ad_type", Integer.toString(1));

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        reportInfo.put("sdk_package", packageName);

        // 广告是否走p2p
        reportInfo.put("ad_use_p2p", Integer.toString(adInfo.isUseP2P() ? 1 : 0));

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }
        // Only used as labels in the log line below; index 0 matches report type 1.
        String[] advStringArray = {
                "1进入播放器",
                "2开始获取广告前返回",
                "3获取广告开始",
                "4获取广告成功",
                "5获取广告失败",
                "6获取中返回",
                "7开始缓冲广告",
                "8广告缓冲就绪",
                "9广告缓冲失败",
                "10缓冲中返回",
                "11缓冲完返回",
                "12点击开始播放",
                "13广告播放结束",
                "14播放中失败",
                "15播放中返回"
        };

        // 1.source
        int playSourceTemp2;
        // Source 2 and 3 are swapped and 1, 4, 5 are kept, with any other value sent as 1; for
        // example, video source 2 is sent as play_source 3.
        switch (adInfo.getVideoSource()) {
            case 1:
                playSourceTemp2 = 1;
                break;
            case 2:
                playSourceTemp2 = 3;
                break;
            case 3:
                playSourceTemp2 = 2;
                break;
            case 4:
                playSourceTemp2 = 4;
                break;
            case 5:
                playSourceTemp2 = 5;
                break;
            default:
                playSourceTemp2 = 1;
                break;
        }
        reportInfo.put("play_source", Integer.toString(playSourceTemp2));

        // getReportType must be 1 to 15 here, because the array lookup has no guard and other
        // values throw before anything is sent.
        Logger.log("", 0, 30, "广告事件上报(MTA)", advStringArray[adInfo.getReportType() - 1]);

        // 2.当前打点类型
        reportInfo.put("report_type", Integer.toString(adInfo.getReportType()));

        // 3.播放时间
        reportInfo.put("duration", Integer.toString(adInfo.getDuration()));

        // 4.播放流水
        reportInfo.put("serial_number", Integer.toString(serialNumber));

        // 5.广告播放URL
        reportInfo.put("play_url", adInfo.getPlayUrl());

        // 6.广告时长
        reportInfo.put("ad_time", Integer.toString(adInfo.getAdTime()));

        // 7.广告实际播放时长与错误码
        reportInfo.put("ad_play_time", Integer.toString(adInfo.getAdPlayTime()));
        reportInfo.put("errcode", Integer.toString(adInfo.getErrCode()));

        Logger.log("", 0, 40, "广告事件", "开始上报");

        // Sent through Statistic before the event step, so a failure while building the event does
        // not stop this copy.
        statistic.report(reportInfo, JniReport.REPORT_TYPE);
        Properties prop = new Properties();
        fillCommonProperties(prop);
        // Set report info
        for (Map.Entry<String, String> entry : reportInfo.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // The HashMap accepts nulls, for example a null vid or ad play URL, but Properties
            // does not, so such entries are dropped from the event only.
            if (key == null || val == null) {
                continue;
            }
            Logger.log("", 0, 40, "广告事件上报(MTA)", key + "=" + val);
            prop.put(key, val);
        }
        EventTracker.trackCustomEvent(context, "boss_cmd_adevent", prop, ReportHelper.getSpecifyInfo());
    }

    public void reportSeek(Context context, PlayStats ps, int serialNumber) {

        // Seek reports need the seek switch on and a non-null PlayStats, and each PlayStats may
        // send at most 10.
        if (!CaptureFormat.seekReportEnabled) {
            // Mta上报不开启
            return;
        } else if (ps == null) {
            return;
        } else if (ps.getReportCount() >= 10) {
            Logger.log("", 0, 40, TAG, "一次播放的拖拉上限上报次数超过设定值" + ps.getReportCount());
            return;
        }

        // 计算拖动造成的缓冲时长
        int bufferTime = (int) (ps.getBufferingEndTime() - ps.getBufferingStartTime());
        // 出错
        if (bufferTime < 0) {
            Logger.log("", 0, 40, TAG, "拖动缓冲时长" + bufferTime);
            return;
        }

        long tmpReportTime = ps.getLastReportTime();
        long nowTime = System.currentTimeMillis();
        // Rate limit: for example, a last report at 5000 ms and now 5150 ms gives a gap of 150,
        // below 200, so nothing is sent.
        if (nowTime - tmpReportTime < 200) {
            Logger.log("", 0, 40, TAG, "上报的时间间隔过小" + (nowTime - tmpReportTime));
            return;
        }

        // The time and count are updated only after every check passes, so dropped calls do not
        // use up the limit of 10.
        ps.setLastReportTime(nowTime);
        ps.increaseReportCount();

        // Unlike the ad and snapshot reports, this map is sent only to EventTracker and not
        // through Statistic.report.
        Map<String, String> reportInfo = new HashMap<String, String>();
        // 拖动缓冲时长
        reportInfo.put("seek_buffer_time", Integer.toString(bufferTime));
        // 选择拖动起始点
        reportInfo.put("seek_start_position", Integer.toString((int) ps.getSeekStartPosition()));

        // 选择拖动到
        reportInfo.put("seek_to_position", Integer.toString((int) ps.getSeekToPosition()));

        // 拖动模式
        reportInfo.put("seek_type", Integer.toString(ps.getSeekType()));

        reportInfo.put("down_last_error", Integer.toString(downLastError));

        if (0 != errCode) {
            reportInfo.put("err_code", Integer.toString(errCode));
        }

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        reportInfo.put("serial_number", Integer.toString(serialNumber));

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }

        // 1.source
        int playSourceTemp2;
        // Same mapping as the ad reports, but applied to this instance's playSourceType: 2 and 3
        // swap and unknown values become 1.
        switch (getPlaySourceType()) {
            case 1:
                playSourceTemp2 = 1;
                break;
            case 2:
                playSourceTemp2 = 3;
                break;
            case 3:
                playSourceTemp2 = 2;
                break;
            case 4:
                playSourceTemp2 = 4;
                break;
            case 5:
                playSourceTemp2 = 5;
                break;
            default:
                playSourceTemp2 = 1;
                break;
        }
        reportInfo.put("play_source", Integer.toString(playSourceTemp2));

        // 视频格式ID(区分多码率)
        reportInfo.put("vodf", Integer.toString(videoFormatId));

        reportInfo.put("video_type", Integer.toString(videoType));
        // 视频时长
        if (0 < videoDuration) {
            // videoDuration is in milliseconds; integer division sends whole seconds, so 125400
            // becomes 125.
            reportInfo.put("vtime", Integer.toString(videoDuration / 1000));
        }
        // 视频id
        if (!TextUtils.isEmpty(getVid())) {
            reportInfo.put("vid", getVid());
        }

        if (!TextUtils.isEmpty(playUrl)) {
            reportInfo.put("play_url", playUrl);
        }

        // cdn ID
        if (0 < cdnId) {
            reportInfo.put("cdnid", Integer.toString(cdnId));
        }

        // 播放网络强度
        reportInfo.put("net_strength", Integer.toString(netStrength));
        // 网络类型
        reportInfo.put("net_type", Integer.toString(networkType));
        // 网络状况(连通|不连通)
        reportInfo.put("net_ok", Integer.toString(NetworkUtils.isNetworkAvailable(context) ? 1 : 2));
        // 下载速度
        reportInfo.put("down", Integer.toString(playerClSpeed));
        // 播放器类型
        reportInfo.put("player_type", Integer.toString(getPlayerType()));
        reportInfo.put("proxy_ver", getProxyVersion());
        // 播放状态
        reportInfo.put("play_status", Integer.toString(playStatus));

        // 拖动播放器状态
        reportInfo.put("seek_player_state", Integer.toString(ps.getPlayerState()));
        Logger.log("", 0, 40, "拖动事件", "开始上报");

        Properties prop = new Properties();
        fillCommonProperties(prop);
        // Set report info
        for (Map.Entry<String, String> entry : reportInfo.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key == null || val == null) {
                continue;
            }
            Logger.log("", 0, 40, "拖动事件上报(MTA)", key + "=" + val);
            prop.put(key, val);
        }

        EventTracker.trackCustomEvent(context, "boss_cmd_seek", prop, ReportHelper.getSpecifyInfo());
    }

    public void reportSnapshot(Context context, SnapshotInfo snapInfo) {

        // Sent without the skipReporting or rate checks used by the other reports; a null snapInfo
        // still sends the common and upc fields with cmd 14.
        Map<String, String> reportInfo = new HashMap<String, String>();
        reportInfo.put("video_type", Integer.toString(videoType));
        // cmd
        reportInfo.put("cmd", Integer.toString(14));

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }

        if (null != snapInfo) {
            // A null format stays in the map given to Statistic but is skipped when copied to
            // Properties.
            reportInfo.put("snap_format", snapInfo.getFormat());
            reportInfo.put("snap_width", Integer.toString(snapInfo.getWidth()));
            reportInfo.put("snap_height", Integer.toString(snapInfo.getHeight()));
            reportInfo.put("snap_errcode", Integer.toString(snapInfo.getErrCode()));
            reportInfo.put("snap_duration", Integer.toString(snapInfo.getDuration()));
            reportInfo.put("snap_filesize", Integer.toString(snapInfo.getFileSize()));
            reportInfo.put("snap_quality", Integer.toString(snapInfo.getQuality()));
            reportInfo.put("snap_source", Integer.toString(snapInfo.getSource()));
        }

        statistic.report(reportInfo, JniReport.REPORT_TYPE);

        Properties prop = new Properties();
        fillCommonProperties(prop);
        // Set report info
        for (Map.Entry<String, String> entry : reportInfo.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key == null || val == null) {
                continue;
            }
            Logger.log("", 0, 40, "截图质量(MTA)", key + "=" + val);
            prop.put(key, val);
        }
        EventTracker.trackCustomEvent(context, "boss_cmd_snapshot", prop, ReportHelper.getSpecifyInfo());
    }

    public void reportPostrollAdEvent(final Context context, PlayReporter PlayReporter, int serialNumber) {

        // Same gates and layout as reportAdEvent, but ad_type is 2 and the data comes from the
        // PlayReporter argument.
        if (!NetworkUtil.adReportEnabled)
            return;

        if (true == skipReporting) {
            Logger.log("", 0, 40, "广告事件", "截图直接返回不上报");
            return;
        }

        if (PlayReporter == null) {
            return;
        }

        Map<String, String> reportInfo = new HashMap<String, String>();
        reportInfo.put("video_type", Integer.toString(videoType));
        // 视频id
        reportInfo.put("vid", getVid());
        // cmd
        reportInfo.put("cmd", Integer.toString(32));

        // 播放流水序列id
        reportInfo.put("serial_number", Integer.toString(serialNumber));

        // 广告类型
        reportInfo.put("ad_type", Integer.toString(2));

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        reportInfo.put("sdk_package", packageName);

        // 广告是否走p2p
        reportInfo.put("ad_use_p2p", Integer.toString(PlayReporter.isUseP2P() ? 1 : 0));

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }

        // 1.source
        int playSourceTemp2;
        // Same source mapping as the pre-roll ad report: 2 and 3 swap and unknown values become 1.
        switch (PlayReporter.getVideoSource()) {
            case 1:
                playSourceTemp2 = 1;
                break;
            case 2:
                playSourceTemp2 = 3;
                break;
            case 3:
                playSourceTemp2 = 2;
                break;
            case 4:
                playSourceTemp2 = 4;
                break;
            case 5:
                playSourceTemp2 = 5;
                break;
            default:
                playSourceTemp2 = 1;
                break;
        }
        reportInfo.put("play_source", Integer.toString(playSourceTemp2));

        String[] advStringArray = {
                "1[后贴片]进入播放器",
                "2[后贴片]开始获取广告前返回",
                "3[后贴片]获取广告开始",
                "4[后贴片]获取广告成功",
                "5[后贴片]获取广告失败",
                "6[后贴片]获取中返回",
                "7[后贴片]开始缓冲广告",
                "8[后贴片]广告缓冲就绪",
                "9[后贴片]广告缓冲失败",
                "10[后贴片]缓冲中返回",
                "11[后贴片]缓冲完返回",
                "12[后贴片]点击开始播放",
                "13[后贴片]广告播放结束",
                "14[后贴片]播放中失败",
                "15[后贴片]播放中返回"
        };

        // Wrapped so that a report type outside 1 to 15 only logs an error here and the report is
        // still sent.
        try {
            Logger.log("", 0, 30, "后贴片广告事件上报(MTA)", advStringArray[PlayReporter.getReportType() - 1]);
        } catch (Exception e) {
            Logger.log("", 0, 20, "后贴片广告事件", "异常:" + e.toString());
        }

        // 2.当前打点类型
        reportInfo.put("report_type", Integer.toString(PlayReporter.getReportType()));

        // 3.播放时间
        reportInfo.put("duration", Integer.toString(PlayReporter.getDuration()));

        // 4.播放流水
        reportInfo.put("serial_number", Integer.toString(serialNumber));

        // 5.广告播放URL
        reportInfo.put("play_url", PlayReporter.getPlayUrl());

        // 6.广告时长
        reportInfo.put("ad_time", Integer.toString(PlayReporter.getAdTime()));

        // 7.广告实际播放时长与错误码
        reportInfo.put("ad_play_time", Integer.toString(PlayReporter.getAdPlayTime()));
        reportInfo.put("errcode", Integer.toString(PlayReporter.getErrCode()));

        Logger.log("", 0, 40, "后贴片广告事件", "开始上报");

        statistic.report(reportInfo, JniReport.REPORT_TYPE);
        Properties prop = new Properties();
        fillCommonProperties(prop);
        // Set report info
        for (Map.Entry<String, String> entry : reportInfo.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key == null || val == null) {
                continue;
            }
            Logger.log("", 0, 40, "后贴片广告事件上报(MTA)", key + "=" + val);
            prop.put(key, val);
        }
        EventTracker.trackCustomEvent(context, "boss_cmd_adevent", prop, ReportHelper.getSpecifyInfo());
    }

    /**
     * 上报VV信息，上报在后台线程中执行
     *
     * @param netInfoMap 第三方网络参数信息
     */
    public void reportVV(final Context context, final String loadTmpType, final int vinfoErrCode, final int reportType,
                         final int adReportStatus, final int playStatus, final int serialNumber, final int hotPlayFlag,
                         final Map netInfoMap) {

        // Builds the VV report with cmd 13. The playStatus argument, not the field of the same
        // name, is sent as play_status, and vinfoErrCode is sent as getvinfo_errcode.
        if (true == skipReporting) {
            Logger.log("", 0, 40, TAG, "reportVV() 截图直接返回不上报");
            return;
        }

        Map<String, String> reportInfo = new HashMap<String, String>();

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }

        if (-1 != getSourceType()) {
            reportInfo.put("source_type", Integer.toString(getSourceType()));
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        reportInfo.put("sdk_package", packageName);

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        // 上报wifi的SSID
        if (!TextUtils.isEmpty(getSsid())) {
            reportInfo.put("ssid", getSsid());
        }
        // 上报wifi的BSSID
        if (!TextUtils.isEmpty(getBssid())) {
            reportInfo.put("bssid", getBssid());
        }

        if (!TextUtils.isEmpty(getRequestId())) {
            reportInfo.put("requestid", getRequestId());
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }

        // retry_type is also in the common properties; this copy places it in the map sent to
        // Statistic as well.
        reportInfo.put("retry_type", String.valueOf(retryType));

        reportInfo.put("video_type", Integer.toString(videoType));

        // getUrlCost
        if (0 < getUrlCost) {
            Logger.log("", 0, 40, TAG, "reportVV() geturl cost =" + getUrlCost);
            reportInfo.put("get_vkey_t", Integer.toString((int) getUrlCost));
        }

        // play url
        if (!TextUtils.isEmpty(playUrl)) {
            reportInfo.put("play_url", playUrl);
        }

        // source
        int playSourceTemp2;
        // Unlike the other reports, 6 stays 6 and unknown values pass through unchanged; for
        // example, 2 is sent as 3 and 9 is sent as 9.
        switch (playSourceType) {
            case 1:
                playSourceTemp2 = 1;
                break;
            case 2:
                playSourceTemp2 = 3;
                break;
            case 3:
                playSourceTemp2 = 2;
                break;
            case 4:
                playSourceTemp2 = 4;
                break;
            case 5:
                playSourceTemp2 = 5;
                break;
            case 6:
                playSourceTemp2 = 6;
                break;
            default:
                playSourceTemp2 = playSourceType;
                break;
        }

        reportInfo.put("play_source", Integer.toString(playSourceTemp2));

        // vid
        if (!TextUtils.isEmpty(getVid())) {
            reportInfo.put("vid", getVid());
        }

        // cdn
        if (0 < cdnId) {
            reportInfo.put("cdnid", Integer.toString(cdnId));
        }

        // vod type
        if (0 < vodType) {
            reportInfo.put("vod_type", Integer.toString(vodType));
        }

        if (!TextUtils.isEmpty(album)) {
            reportInfo.put("ablum", album);
        }

        reportInfo.put("report_type", Integer.toString(reportType));

        // 调用GetVinfo返回错误码
        reportInfo.put("getvinfo_errcode", Integer.toString(vinfoErrCode));
        reportInfo.put("ad_report_status", Integer.toString(adReportStatus));
        reportInfo.put("play_status", Integer.toString(playStatus));

        // VIP用户
        reportInfo.put("is_vip", String.valueOf(isVip() ? 1 : 0));

        // Both branches put the same playerType value; only the log text differs.
        if (playerType == 2) {
            Logger.log(Utils.getFileName(), Utils.getLineNumber(), 40, TAG, "播放器类型=2(自研播放器)");
            reportInfo.put("player_type", Integer.toString(playerType));
        } else {
            Logger.log(Utils.getFileName(), Utils.getLineNumber(), 40, TAG, "播放器类型=1(系统播放器)");
            reportInfo.put("player_type", Integer.toString(playerType));
        }
        reportInfo.put("serial_number", Integer.toString(serialNumber));
        reportInfo.put("net_type", Integer.toString(networkType));
        // netInfoMap is a raw Map; each value is cast to String, so a non-String value throws
        // ClassCastException before anything is sent.
        if (null != netInfoMap && null != netInfoMap.get("channelid")) {
            reportInfo.put("th3_client_id", (String) netInfoMap.get("channelid"));
        }

        if (null != netInfoMap && null != netInfoMap.get("networkid")) {
            reportInfo.put("th3_netid", (String) netInfoMap.get("networkid"));
        }

        if (null != netInfoMap && null != netInfoMap.get("deviceid")) {
            reportInfo.put("th3_devid", (String) netInfoMap.get("deviceid"));
        }

        if (null != netInfoMap && null != netInfoMap.get("videoid")) {
            reportInfo.put("th3_vid", (String) netInfoMap.get("videoid"));
        }
        reportInfo.put("hot_play_flag", Integer.toString(hotPlayFlag));

        reportInfo.put("cmd", Integer.toString(13));

        // The Statistic copy is sent on the calling thread; only the event step runs later on the
        // executor.
        statistic.report(reportInfo, JniReport.REPORT_TYPE);

        // The same map object goes to the runnable, and this method does not change it after
        // queuing.
        TaskExecutors.EXECUTOR.execute(new ReportRunnable(this, context, reportInfo));
    }

    /**
     * 播放结束时上报播放质量数据
     *
     * @param netOk 网络连通状况
     */
    public void finishPlay(final Context context, final boolean netOk, final boolean isHardDecoder, final int hotPlayFlag) {

        // Builds the end-of-play report for the session, sends it through Statistic and
        // EventTracker, and then calls reset(); the branch taken depends on playSourceType.
        if (true == skipReporting) {
            Logger.log("", 0, 40, TAG, "finishPlay() 截图直接返回不上报");
            return;
        }

        Map<String, String> reportInfo = new HashMap<String, String>();
        String eventId;
        // 耗电统计相关数据
        reportInfo.put("battery_start", Integer.toString(batteryStart));
        if (!BatteryUtils.isRegistered()) {
            BatteryUtils.register();
        }
        reportInfo.put("battery_stop", Integer.toString(BatteryUtils.getBatteryLevel()));
        reportInfo.put("mma", Integer.toString(mma));

        reportInfo.put("hot_play_flag", Integer.toString(hotPlayFlag));

        // UPC
        if (!TextUtils.isEmpty(getUpcDesc())) {
            reportInfo.put("upc", Integer.toString(1));
            reportInfo.put("upc_desc", getUpcDesc());
        }
        if (-1 != getSourceType()) {
            reportInfo.put("source_type", Integer.toString(getSourceType()));
        }

        if (!TextUtils.isEmpty(NetworkUtil.getBizType())) {
            reportInfo.put("biz_type", NetworkUtil.getBizType());
        }

        if (!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportInfo.put("play_serial_number", getPlaySerialNumber());
        }

        reportInfo.put("sdk_package", packageName);

        reportInfo.put("confid", String.valueOf(PlayerConfig.getConfigId()));
        reportInfo.put("player_confid", String.valueOf(PlayerConfig.getPlayerConfigId()));

        if (!TextUtils.isEmpty(extraInfo)) {
            reportInfo.put("extraInfo", extraInfo);
        }

        reportInfo.put("is_ad_prepared", String.valueOf(isAdPrepared));
        // 0 means the preparation time was never measured, and then the key is left out.
        if (enterPreparedTime > 0) {
            reportInfo.put("enter_prepared_t", String.valueOf(enterPreparedTime));
        }

        reportInfo.put("retry_type", String.valueOf(retryType));
        // Sources 1, 4, 5 and 6 give the full vod report (cmd 8), 2 gives the live report (cmd 9),
        // and 3 gives a smaller vod report; any other value returns at once, with no report and no
        // reset.
        switch (playSourceType) {
            case 1:
            case 4:
            case 5:
            case 6:
                reportInfo.put("cmd", Integer.toString(8));

                // 播放时长
                Logger.log("", 0, 40, TAG, "播放时长=" + playTime);
                // playTime is the sum of addPlayTime calls; only a positive total is reported and
                // passed on to the host app.
                if (playTime > 0) {
                    reportInfo.put("play", Integer.toString((int) playTime));

                    // 加入总的播放时长单位为ms
                    try {
                        // The host app's launch reporter is looked up by reflection and its static
                        // method invoked with a null receiver; if the class or method is absent,
                        // the Throwable is only logged.
                        Class<?> clzz = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                        java.lang.reflect.Method increaseAppPlayTime = clzz.getMethod("increaseAppPlayTime", long.class);
                        increaseAppPlayTime.invoke(null, new Long(playTime));
                    } catch (Throwable t) {
                        Logger.log("PlayerQualityReport.java", 0, 20, TAG, "increaseAppPlayTime :" + t.toString());
                    }
                }

                // 拖动缓冲次数
                Logger.log("", 0, 40, TAG, "拖动缓冲次数=" + seekBlockCount);
                reportInfo.put("seek_count", Integer.toString(seekBlockCount));

                // 拖动造成的卡的总时长
                Logger.log("", 0, 40, TAG, "拖动造成的卡的总时长=" + seekBlockTotal);
                reportInfo.put("seek_time", Integer.toString((int) seekBlockTotal));

                // 缓冲信息列表
                Logger.log("", 0, 40, TAG, "缓冲信息列表=" + statistic.getDataCenter().getBlockDetail());
                // The block detail is read and then cleared, so each buffering entry appears in
                // one report only.
                reportInfo.put("block_d", statistic.getDataCenter().getBlockDetail());

                statistic.getDataCenter().clearBlockDetail();

                // Sources 1 and 5 are sent as play_source 1; 4 and 6 keep their own value, so 5
                // becomes 1 while 6 stays 6.
                if ((1 != playSourceType) && (5 != playSourceType)) {
                    Logger.log("", 0, 40, TAG, "观看模式=非vid视频");
                    int playSourceTemp2 = playSourceType;
                    if (6 == playSourceType) playSourceTemp2 = 6;
                    else if (4 == playSourceType) playSourceTemp2 = 4;

                    reportInfo.put("play_source", String.valueOf(playSourceTemp2));
                } else {
                    Logger.log("", 0, 40, TAG, "观看模式=在线");
                    // 在线
                    reportInfo.put("play_source", Integer.toString(1));
                }

                // 播放地址
                Logger.log("", 0, 40, TAG, "播放地址 =" + playUrl);
                // Put without an empty check; a null URL stays in the Statistic map and is dropped
                // from the event properties.
                reportInfo.put("play_url", playUrl);
                // vid
                if (!TextUtils.isEmpty(getVid())) {
                    Logger.log("", 0, 40, TAG, "vid =" + getVid());
                    reportInfo.put("vid", getVid()); // 视频id
                } else {
                    Logger.log("", 0, 10, TAG, "vid =无此项数据");
                }

                // 缓冲次数
                Logger.log("", 0, 40, TAG, "总缓冲次数 =" + blockCount);
                reportInfo.put("block_count", Integer.toString(blockCount));

                // 缓冲时长
                Logger.log("", 0, 40, TAG, "总缓冲时长 =" + totalBufferingDuration);
                // Cast to int; the clamped durations add up in milliseconds.
                reportInfo.put("block_time", Integer.toString((int) totalBufferingDuration));

                // 首次缓冲耗时
                if (0 < firstLoadingDuration) {
                    Logger.log("", 0, 40, TAG, "首次缓冲耗时 =" + firstLoadingDuration);
                    reportInfo.put("ptick", Integer.toString((int) firstLoadingDuration));
                } else {
                    Logger.log("", 0, 40, TAG, "首次缓冲耗时  =无此项数据");
                }

                // getVinfo耗时
                if (0 < getVinfoStartTime) {
                    Logger.log("", 0, 40, TAG, "getVinfo耗时 =" + getVinfoStartTime);
                    reportInfo.put("get_vinfo_t", Integer.toString((int) getVinfoStartTime));
                } else {
                    Logger.log("", 0, 40, TAG, "getVinfo耗时  =无此项数据");
                }

                if (0 < videoDuration) {
                    // Whole seconds by integer division, for example 5999 ms gives 5.
                    Logger.log("", 0, 40, TAG, "视频时长 =" + videoDuration / 1000 + "秒");
                    reportInfo.put("vtime", Integer.toString(videoDuration / 1000));
                } else {
                    Logger.log("", 0, 40, TAG, "视频时长  =无此项数据");
                }

                if (0 < videoFormatId) {
                    Logger.log("", 0, 40, TAG, "视频格式ID(区分多码率) =" + videoFormatId);
                    reportInfo.put("vodf", Integer.toString(videoFormatId));
                }

                if (0 < this.videoType) {
                    reportInfo.put("video_type", Integer.toString(this.videoType));
                }

                Logger.log("", 0, 40, TAG, "是否是使用DLNA播放 =" + useDlna);
                reportInfo.put("use_dlna", Integer.toString(useDlna));
                if (0 < cdnId) {
                    reportInfo.put("cdnid", Integer.toString(cdnId));
                }

                // 播放错误码
                Logger.log("", 0, 40, TAG, "播放错误码 =" + errCode);
                reportInfo.put("err_code", Integer.toString(errCode));
                if (!TextUtils.isEmpty(definitionFlags)) {
                    // 切换码率序列 1:msd 2:sd 3:mp4/hd 4:shd 5:fhd
                    Logger.log("", 0, 40, TAG, "definitionFlag =" + definitionFlags);
                    reportInfo.put("def_switch_seq", definitionFlags);
                }

                if (switchDefinitionNum >= 0) {
                    // 切换码率总次数
                    Logger.log("", 0, 40, TAG, "switchDefinitionNum =" + switchDefinitionNum);
                    reportInfo.put("def_switch", Integer.toString(switchDefinitionNum));
                }

                if (0 <= dataSize) {
                    reportInfo.put("d_data_size", Integer.toString(dataSize));
                }

                if (0 < vodType) {
                    reportInfo.put("vod_type", Integer.toString(vodType));
                }

                // 视频文件大小
                reportInfo.put("media_size", Integer.toString(mediaSize));

                Logger.log("", 0, 40, TAG, "vidSeq=" + vidSeq);
                reportInfo.put("playno", Integer.toString(vidSeq));
                reportInfo.put("net_strength", Integer.toString(netStrength));
                Logger.log("", 0, 40, TAG, "networkType=" + networkType);
                reportInfo.put("net_type", Integer.toString(networkType));

                reportInfo.put("sd_card", Integer.toString(sdCard ? 1 : 0));
                // 付费状态
                reportInfo.put("pay_status", Integer.toString(payStatus));
                Logger.log("", 0, 40, TAG, "skipStartOrEnd=" + skipStartOrEnd);
                // 是否跳过片头片尾
                reportInfo.put("skip", Integer.toString(skipStartOrEnd));
                Logger.log("", 0, 40, TAG, "usePreLoad=" + usePreLoad);
                reportInfo.put("pre_load", Integer.toString(usePreLoad));

                if (!TextUtils.isEmpty(album)) {
                    Logger.log("", 0, 40, TAG, "专辑ID=" + album);
                    reportInfo.put("ablum", album);
                } else {
                    Logger.log("", 0, 20, TAG, "专辑ID  =无此项数据");
                }

                // 调用GetVinfo返回错误码
                reportInfo.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));

                reportInfo.put("play_status", Integer.toString(playStatus));

                if (0 <= this.getPhonePlayerLevel()) {
                    reportInfo.put("phone_player_level", Integer.toString(this.getPhonePlayerLevel()));
                }
                reportInfo.put("adcall", Integer.toString(adCall));
                reportInfo.put("ad_play_step", Integer.toString(adPlayStep));
                reportInfo.put("ad_time", Integer.toString(adTime));
                reportInfo.put("ad_play_time", Integer.toString(adPlayTime));
                reportInfo.put("skip_ad_flag", Integer.toString(skipAdFlag));
                reportInfo.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
                reportInfo.put("player_inner_error", Integer.toString(playerInnerError));

                // Raw epoch milliseconds of the latest buffering and seek boundaries, not
                // durations; they are 0 when that event never happened in the session.
                reportInfo.put("block_start", String.valueOf(bufferingStartTime));
                reportInfo.put("block_end", String.valueOf(bufferingEndTime));
                reportInfo.put("seek_start", String.valueOf(seekStartTime));
                reportInfo.put("seek_end", String.valueOf(seekEndTime));
                reportInfo.put("down_last_error", Integer.toString(downLastError));
                if (-1 != ckeyVer) {
                    reportInfo.put("ckey_ver", Integer.toString(ckeyVer));
                }
                reportInfo.put("use_omx", String.valueOf(useOmx));
                reportInfo.put("use_omx_ret", String.valueOf(useOmxRet));
                reportInfo.put("blocktime_1", String.valueOf(blockTime1));
                reportInfo.put("HaPlayerErrorCode", String.valueOf(haPlayerErrorCode));
                reportInfo.put("averageCpuUsage", String.valueOf(getAverageCpuUsage()));
                reportInfo.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
                reportInfo.put("is_vip", String.valueOf(isVip() ? 1 : 0));
                eventId = "boss_cmd_vod";
                break;
            case 2:
                // 上报命令字
                Logger.log("", 0, 40, TAG, "上报命令字=9(直播)");
                reportInfo.put("cmd", Integer.toString(9));
                Logger.log("", 0, 40, TAG, "上报类型=0:播放结束后上报播放质量");
                // The live report always has report_type 0, the value for a report sent after
                // playback ends.
                reportInfo.put("report_type", String.valueOf(0));
                // 最大速度
                if (0 < maxSpeed) {
                    Logger.log("", 0, 40, TAG, "maxSpeed =" + maxSpeed);
                    reportInfo.put("max", Integer.toString((int) maxSpeed));
                }
                // 平均网速
                if (0 < playerClSpeed) {
                    Logger.log("", 0, 40, TAG, "playerClspeed =" + playerClSpeed);
                    reportInfo.put("down", Integer.toString(playerClSpeed));
                }

                // 首次缓冲耗时
                if (0 < firstLoadingDuration) {
                    Logger.log("", 0, 40, TAG, "首次缓冲耗时 =" + firstLoadingDuration);
                    reportInfo.put("ptick", Integer.toString((int) firstLoadingDuration));
                }
                if (0 < getUrlCost) {
                    Logger.log("", 0, 40, TAG, "连接服务器时间 =" + getUrlCost);
                    reportInfo.put("get_vkey_t", Integer.toString((int) getUrlCost));
                }
                if (!TextUtils.isEmpty(programId)) {
                    Logger.log("", 0, 40, TAG, "programId =" + programId);
                    reportInfo.put("prog", programId);
                }

                if (!TextUtils.isEmpty(album)) {
                    Logger.log("", 0, 40, TAG, "专辑ID=" + album);
                    reportInfo.put("ablum", album);
                } else {
                    Logger.log("", 0, 20, TAG, "专辑ID  =无此项数据");
                }

                reportInfo.put("ad", String.valueOf(adCall));

                if (reconnectCount > 0) {
                    Logger.log("", 0, 40, TAG, "重连次数=" + reconnectCount);
                    reportInfo.put("recnn", Integer.toString(reconnectCount));
                }

                if (blockingCount > 0) {
                    Logger.log("", 0, 40, TAG, "重连次数=" + blockingCount);
                    reportInfo.put("blocking", Integer.toString(blockingCount));
                }

                if (0 != errCode) {
                    Logger.log("", 0, 40, TAG, "播放错误码 =" + errCode);
                    reportInfo.put("err_code", Integer.toString(errCode));
                }
                if (0 < cdnId) {
                    reportInfo.put("cdnid", Integer.toString(cdnId));
                }

                // 服务器IP地址
                if (!TextUtils.isEmpty(serverIp)) {
                    Logger.log("", 0, 40, TAG, "服务器Ip=" + serverIp);
                    reportInfo.put("svr_ip", serverIp);
                }

                // 播放地址
                if (!TextUtils.isEmpty(playUrl)) {
                    Logger.log("", 0, 40, TAG, "播放地址=" + playUrl);
                    reportInfo.put("play_url", playUrl);
                }

                // 去掉暂停与缓冲后的播放时长
                long realPlayTimeLive = getPlayDuration() - pauseTotal - bufferingTimeTotal;
                Logger.log("", 0, 40, TAG, "播放时长=" + realPlayTimeLive);
                if (realPlayTimeLive > 0) {
                    reportInfo.put("play", Integer.toString((int) realPlayTimeLive));

                    // 加入总的播放时长单位为ms
                    try {
                        Class<?> clzz = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                        java.lang.reflect.Method increaseAppPlayTime = clzz.getMethod("increaseAppPlayTime", long.class);
                        increaseAppPlayTime.invoke(null, new Long(realPlayTimeLive));
                    } catch (Throwable t) {
                        Logger.log("PlayerQualityReport.java", 0, 20, TAG, "increaseAppPlayTime :" + t.toString());
                    }
                }

                if (0 < getVinfoStartTime) {
                    Logger.log("", 0, 40, TAG, "getVinfo耗时 =" + getVinfoStartTime);
                    reportInfo.put("get_vinfo_t", Integer.toString((int) getVinfoStartTime));
                }

                if (0 <= this.getPhonePlayerLevel()) {
                    reportInfo.put("phone_player_level", Integer.toString(this.getPhonePlayerLevel()));
                }

                // 缓冲总次数
                Logger.log("", 0, 40, TAG, "总缓冲次数 =" + blockCountTotal);
                // The live branch uses the live buffering totals from finishLiveBuffering, not
                // blockCount and totalBufferingDuration.
                reportInfo.put("block_count", Integer.toString(blockCountTotal));
                // 缓冲总时长
                Logger.log("", 0, 40, TAG, "总缓冲时长 =" + bufferingTimeTotal);
                reportInfo.put("block_time", Integer.toString((int) bufferingTimeTotal));

                Logger.log("", 0, 40, TAG, "networkType=" + networkType);
                reportInfo.put("net_type", Integer.toString(networkType));

                // 播放网络强度
                reportInfo.put("net_strength", Integer.toString(netStrength));

                reportInfo.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
                reportInfo.put("play_status", Integer.toString(playStatus));
                reportInfo.put("adcall", Integer.toString(adCall));
                reportInfo.put("ad_time", Integer.toString(adTime));
                reportInfo.put("ad_play_time", Integer.toString(adPlayTime));
                reportInfo.put("skip_ad_flag", Integer.toString(skipAdFlag));
                reportInfo.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
                reportInfo.put("player_inner_error", Integer.toString(playerInnerError));
                reportInfo.put("down_last_error", Integer.toString(downLastError));

                reportInfo.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
                reportInfo.put("is_vip", String.valueOf(isVip() ? 1 : 0));

                eventId = "boss_cmd_live";
                break;
            case 3:
                // 上报命令字
                Logger.log("", 0, 40, TAG, "上报命令字=8(点播)");
                reportInfo.put("cmd", Integer.toString(8));

                // Source 3 reports play time like the vod branch but without seek buffering, block
                // detail or buffering totals.
                if (playTime > 0) {
                    Logger.log("", 0, 40, TAG, "播放总时长=" + playTime + "ms");
                    reportInfo.put("play", Integer.toString((int) playTime));

                    // 加入总的播放时长单位为ms
                    try {
                        Class<?> clzz = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                        java.lang.reflect.Method increaseAppPlayTime = clzz.getMethod("increaseAppPlayTime", long.class);
                        increaseAppPlayTime.invoke(null, new Long(playTime));
                    } catch (Throwable t) {
                        Logger.log("PlayerQualityReport.java", 0, 20, TAG, "increaseAppPlayTime :" + t.toString());
                    }
                }

                if (totalDragNum > 0) {
                    Logger.log("", 0, 40, TAG, "totalDragNum=" + totalDragNum);
                    // Here seek_time is the number of drags, while the vod branch sends seek
                    // buffering milliseconds under the same key.
                    reportInfo.put("seek_time", Integer.toString(totalDragNum));
                }

                if (0 < videoDuration) {
                    Logger.log("", 0, 40, TAG, "视频时长 =" + videoDuration / 1000 + "秒");
                    reportInfo.put("vtime", Integer.toString(videoDuration / 1000));
                } else {
                    Logger.log("", 0, 40, TAG, "视频时长  =无此项数据");
                }
                // 播放错误码
                if (0 != errCode) {
                    Logger.log("", 0, 40, TAG, "错误码=" + errCode);
                    reportInfo.put("err_code", Integer.toString(errCode));
                }
                // Always sent as 2 for this source.
                reportInfo.put("play_source", Integer.toString(2));

                if (!TextUtils.isEmpty(playUrl)) {
                    Logger.log("", 0, 40, TAG, "播放地址=" + playUrl);
                    reportInfo.put("play_url", playUrl);
                }

                // 视频格式ID(区分多码率)
                if (0 < videoFormatId) {
                    Logger.log("", 0, 40, TAG, "视频格式ID(区分多码率) =" + videoFormatId);
                    reportInfo.put("vodf", Integer.toString(videoFormatId));
                }
                reportInfo.put("is_vip", String.valueOf(isVip() ? 1 : 0));
                reportInfo.put("sd_card", Integer.toString(sdCard ? 1 : 0));
                reportInfo.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
                reportInfo.put("play_status", Integer.toString(playStatus));

                reportInfo.put("adcall", Integer.toString(adCall));
                reportInfo.put("ad_time", Integer.toString(adTime));
                reportInfo.put("ad_play_time", Integer.toString(adPlayTime));
                reportInfo.put("skip_ad_flag", Integer.toString(skipAdFlag));
                reportInfo.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
                reportInfo.put("player_inner_error", Integer.toString(playerInnerError));
                if (!TextUtils.isEmpty(getVid())) {
                    reportInfo.put("vid", getVid()); // 视频id
                } else {
                    Logger.log("", 0, 20, TAG, "vid =无此项数据");
                }

                if (!TextUtils.isEmpty(album)) {
                    Logger.log("", 0, 40, TAG, "专辑ID=" + album);
                    reportInfo.put("ablum", album);
                } else {
                    Logger.log("", 0, 40, TAG, "专辑ID  =无此项数据");
                }

                reportInfo.put("down_last_error", Integer.toString(downLastError));
                if (-1 != ckeyVer) {
                    reportInfo.put("ckey_ver", Integer.toString(ckeyVer));
                }

                reportInfo.put("use_omx", String.valueOf(useOmx));
                reportInfo.put("use_omx_ret", String.valueOf(useOmxRet));
                reportInfo.put("blocktime_1", String.valueOf(blockTime1));
                reportInfo.put("HaPlayerErrorCode", String.valueOf(haPlayerErrorCode));

                reportInfo.put("averageCpuUsage", String.valueOf(getAverageCpuUsage()));

                reportInfo.put("phone_dolby_level", String.valueOf(phoneDolbyLevel));
                eventId = "boss_cmd_vod";
                break;
            default:
                // Unknown sources end here, before the trailer and before reset(), so the session
                // counters stay as they are.
                return;
        }
        // Trailer fields shared by all three branches, added after the branch so they cannot be
        // left out.
        reportInfo.put("net_ok", Integer.toString(netOk ? 1 : 2));
        reportInfo.put("player_type", Integer.toString(playerType));
        // Asks the proxy service at report time whether P2P is on; 1 for on, 2 is not used here, 0
        // for off.
        reportInfo.put("use_p2p", Integer.toString(ProxyComponents.getService().isP2PEnabled() ? 1 : 0));
        // cpuInfo can be null when setCpuInfo was never called; the Properties copy then drops it.
        reportInfo.put("cpu", getCpuInfo());
        reportInfo.put("proxy_ver", getProxyVersion());
        reportInfo.put("stick", String.valueOf(stickTime));
        statistic.report(reportInfo, JniReport.REPORT_TYPE);

        Properties prop = new Properties();
        fillCommonProperties(prop);
        Logger.log("", 0, 30, TAG, "finishPlay()");
        // Set report info
        for (Map.Entry<String, String> entry : reportInfo.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key == null || val == null) {
                continue;
            }
            Logger.log("", 0, 30, TAG, "finishPlay() " + key + "=" + val);
            prop.put(key, val);
        }
        // eventId was set by the branch that ran, either the vod or the live event id.
        EventTracker.trackCustomEvent(context, eventId, prop, ReportHelper.getSpecifyInfo());

        // Clears the session only after both sends, so the state is not lost if building the
        // report throws earlier.
        reset();
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void clearDragBufferingFlag(boolean flag) {
        // Clears the flag that startDragBuffering set, so the next finishBufferingAfterDrag counts
        // as a drag only if startDrag ran.
        dragBufferingFlag = false;
    }

    public void markFocusTime(boolean on_background, boolean is_restore) {
        // Focus time is recorded only on a real foreground entry, not when coming from the
        // background or restoring.
        if ((false == on_background) && (false == is_restore)) {
            focusTime = System.currentTimeMillis();
            statistic.getDataCenter().setFocusTime(focusTime);
        }
    }

    public String getOpenId() {
        // Gives "0" instead of null so fillCommonProperties can always add openid.
        return (openId == null) ? "0" : openId;
    }

    public void setCacheFlag(int cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public void finishBufferingAfterDrag(int playSourceType, int drmErrorCode, int tagAForPlayerType_tmp, int mediaDlnaCode, int tagAForPlayerType) {
        // Pairs with startBufferingAfterDrag or startBuffering, which both write
        // bufferingStartTime.
        bufferingEndTime = System.currentTimeMillis();// 标记拖动缓冲结束时间
        Logger.log("", 0, 30, "统计值", "拖动缓冲结束时间bufferingEndTime=" + bufferingEndTime);
        dragBufferingDuration = bufferingEndTime - bufferingStartTime; // 拖动缓冲时长，ms
        Logger.log("", 0, 30, "统计值", "拖动缓冲耗时finishBufferingAfterDrag=" + dragBufferingDuration + " isDraged=" + isDragged);
        // 超出范围时按上限计
        if (dragBufferingDuration > 30000L || dragBufferingDuration < 0)
            dragBufferingDuration = 30000L;
        dragBufferingTime += dragBufferingDuration; // 拖动缓冲总时长
        totalBufferingTime += dragBufferingDuration; // 总缓冲时长

        // Switches on the field playSourceType, not on the parameter of the same name, so the seek
        // statistics depend on what setPlaySourceType stored.
        switch (this.playSourceType) {
            case 1:
                if (isDragged || dragBufferingFlag) {
                    // 只统计超过800ms的拖动缓冲
                    if (dragBufferingDuration > 800L) {
                        long nowTime = System.currentTimeMillis();
                        // If the clock is earlier than the last recorded seek buffering time, 0 is
                        // stored instead, so the stored value never goes backwards to a smaller
                        // positive time.
                        if (nowTime >= statistic.getDataCenter().getLastSeekBufferingTime()) {
                            statistic.getDataCenter().setLastSeekBufferingTime(nowTime);
                        } else {
                            nowTime = 0;
                            statistic.getDataCenter().setLastSeekBufferingTime(nowTime);
                        }
                        seekBlockTotal += dragBufferingDuration; // 拖动这次的缓冲时长
                        seekBlockCount++;
                        Logger.log("", 0, 30, TAG, "duration=" + dragBufferingDuration + "ms" + ",拖拽卡的总时长=" + seekBlockTotal + "ms" + ",拖拽造成卡的次数=" + seekBlockCount);
                    }
                }
                // Cleared only for source 1, so each counted drag is tied to one buffering; for
                // other sources isDragged stays true.
                isDragged = false;
                dragBufferingFlag = false;
                break;
            default:
                break;
        }
    }

    public void setPlayerClSpeed(long playerClSpeed) {
        // The cast drops bits above the int range.
        this.playerClSpeed = (int) playerClSpeed;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSdCard(boolean sdCard) {
        this.sdCard = sdCard;
    }

    public String getPlaySerialNumber() {
        return this.playSerialNumber;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void addPlayTime(long playTime) {
        // Adds to the session total that finishPlay reports as "play"; reset() zeroes it.
        this.playTime += playTime;
    }

    public void setPlaySerialNumber(String playSerialNumber) {
        this.playSerialNumber = playSerialNumber;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPlaySourceType() {
        return this.playSourceType;
    }

    public void setPlaySourceType(int playSourceType) {
        this.playSourceType = playSourceType;
    }

    public void setLastSpeedSample(long lastSpeedSample) {
        this.lastSpeedSample = lastSpeedSample;
    }

    public void generateReportId(String vinfoId) {
        // 由vinfoId、当前时间与设备id生成上报id
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date());
        reportId = Integer.toHexString((vinfoId + curDate + androidId).hashCode());
        // A new report id starts a new count of buffering for this session.
        sessionBufferingCount = 0;
        sessionBufferingCountCopy = 0;
    }

    public void setSkipReporting(boolean skipReporting) {
        this.skipReporting = skipReporting;
    }

    public void startDragBuffering() {
        System.currentTimeMillis();
        dragBufferingFlag = true;
    }

    public void setSkipStartOrEnd(int skipKt) {
        this.skipStartOrEnd = skipKt;
    }

    public void setLastTimestamp(long timestamp) {
        lastTimestamp = timestamp;
    }

    public void setPlayUrl(String playUrl) {
        // Null or empty URLs are ignored and the previous URL is kept; only reset() sets it back
        // to null.
        if (!TextUtils.isEmpty(playUrl)) {
            this.playUrl = playUrl;
        } else {
            Logger.log("", 0, 40, TAG, "url is empty,url=" + playUrl);
        }
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void finishFirstLoading() {
        // 标记loading结束时间
        if (0 == firstLoadingDuration) {
            firstLoadingDuration = System.currentTimeMillis() - loadingUrlStartTime;
            Logger.log("", 0, 30, TAG, "首次缓冲时长fistLoadingDuration=" + firstLoadingDuration);
            // 超出范围时按上限计
            if (firstLoadingDuration > 30000L || firstLoadingDuration < 0) firstLoadingDuration = 30000L;
            // Fills enterPreparedTime only if onAdPrepared has not already set it, with the same
            // 60000 ms cap.
            if (0 == enterPreparedTime) {
                enterPreparedTime = System.currentTimeMillis() - enterPreparedStart;
                if (enterPreparedTime > 60000L || enterPreparedTime < 0) {
                    enterPreparedTime = 60000L;
                }

                Logger.log("", 0, 50, TAG, "从进入播放器到正片准备好的时长是" + enterPreparedTime);
            }
        }
    }

    public void startBuffering(int sourceFlag) {
        Logger.log("", 0, 40, TAG, "开始缓冲时间点(startBuffering)=" + sourceFlag);
        // sourceFlag is stored before the start time is taken.
        this.setSourceFlag(sourceFlag);
        bufferingStartTime = System.currentTimeMillis();// 标记缓冲开始时间
        Logger.log("", 0, 30, TAG, "开始缓冲时间bufferingStartTime=" + bufferingStartTime);

        // The data center gets the same start time so its block detail uses the same clock as
        // finishBuffering.
        statistic.getDataCenter().setBufferingStartTime(bufferingStartTime);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void startPause() {
        pauseStartTime = System.currentTimeMillis();
        paused = true;
    }

    public void startBufferingAfterDrag(int cacheFlag) {
        setSourceFlag(cacheFlag);

        bufferingStartTime = System.currentTimeMillis();// 标记拖动缓冲开始时间
        Logger.log("", 0, 30, TAG, "拖动缓冲开始时间bufferingStartTime=" + bufferingStartTime);
        // During a drag the data center's buffering start is left unchanged; only the local start
        // time moves.
        if (!isDragged) {
            statistic.getDataCenter().setBufferingStartTime(bufferingStartTime);
        }
    }

    public void addDefinitionFlag(String resolution) {
        // Appends one digit per switch, case-insensitive, for example "sd" then "HD" gives "23";
        // unknown names add nothing, and finishPlay sends the string as def_switch_seq.
        if ("msd".equalsIgnoreCase(resolution)) {
            this.definitionFlags = definitionFlags + "1";
        } else if ("sd".equalsIgnoreCase(resolution)) {
            this.definitionFlags = definitionFlags + "2";
        } else if ("mp4".equalsIgnoreCase(resolution) || "hd".equalsIgnoreCase(resolution)) {
            this.definitionFlags = definitionFlags + "3";
        } else if ("shd".equalsIgnoreCase(resolution)) {
            this.definitionFlags = definitionFlags + "4";
        } else if ("fhd".equalsIgnoreCase(resolution)) {
            this.definitionFlags = definitionFlags + "5";
        }
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public boolean isPaused() {
        return paused;
    }

    public void finishPause() {
        // For example, a pause at 50000 ms ended at 53000 ms adds 3000; this method and
        // resumeFromPause do the same thing.
        pauseTotal = System.currentTimeMillis() - pauseStartTime + pauseTotal;
        paused = false;
    }

    public void setNetStrength(int netStrength) {
        this.netStrength = netStrength;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void resumeFromPause() {
        // Without a startPause first, pauseStartTime is 0 or from an earlier pause, and the added
        // amount is measured from that value.
        pauseTotal = System.currentTimeMillis() - pauseStartTime + pauseTotal;
        paused = false;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setCpuInfo(String cpuinfo) {
        cpuInfo = cpuinfo;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setVideoFormatId(int videoFormatId) {
        this.videoFormatId = videoFormatId;
    }

    public void setUpcDesc(String upcDesc) {
        this.upcDesc = upcDesc;
    }

    public void startDrag() {
        // Counts the drag and marks it, so the next finishBufferingAfterDrag for source 1 can
        // count seek buffering.
        totalDragNum++;
        Logger.log("", 0, 40, "@@@-P2P统计-@@@", "拖动播放的次数=" + totalDragNum + "次");
        isDragged = true;

        seekStartTime = System.currentTimeMillis();// 标记拖拽开始播放时间戳
    }

    public void setCdnId(int cdnId) {
        this.cdnId = cdnId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void markSeekEnd() {
        seekEndTime = System.currentTimeMillis();// 标记拖拽结束播放时间戳
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }

    public void setSsid(String ssid) {
        // Null or empty values are ignored and the previous SSID is kept; longer values are cut to
        // 64 characters.
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.length() > 64) {
                try {
                    ssid = ssid.substring(0, 64);
                } catch (Exception e) {
                    ssid = "";
                }
            }

            this.ssid = ssid;
        }
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setBssid(String bssid) {
        // Same rule as setSsid, with a limit of 32 characters.
        if (!TextUtils.isEmpty(bssid)) {
            if (bssid.length() > 32) {
                try {
                    bssid = bssid.substring(0, 32);
                } catch (Exception e) {
                    bssid = "";
                }
            }

            this.bssid = bssid;
        }
    }

    public boolean isDragged() {
        return isDragged;
    }

    public long getPlayDuration() {
        // Wall-clock time since startPlay, including pauses and buffering; 0 before startPlay.
        return (0 != playStartTime ? (System.currentTimeMillis() - playStartTime) : 0);
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setCpuSampleStart(String cpu_start) {
        cpuSampleStart = cpu_start;
    }

    public long getRealPlayDuration() {
        // Same formula as the live "play" value, but never below 0; for example, 10000 - 4000 -
        // 7000 gives 0.
        long realPlayTime = (getPlayDuration() - pauseTotal - bufferingTimeTotal);
        return realPlayTime <= 0 ? 0 : realPlayTime;
    }

    public void setMediaSize(int mediaSize) {
        // 视频文件大小
        this.mediaSize = mediaSize;
    }

    public void setCpuSampleEnd(String cpu_end) {
        cpuSampleEnd = cpu_end;
    }

    public void startGetVinfo() {
        getVinfoStartTime = System.currentTimeMillis();
    }

    public void setBlockingCount(int blockingCount) {
        this.blockingCount = blockingCount;
    }

    public void setExtraInfo(String extraInfo) {

        // Null or empty values are ignored; longer text is cut to 1024 characters before it is
        // stored.
        if (!TextUtils.isEmpty(extraInfo)) {

            if (extraInfo.length() > 1024) {
                try {
                    extraInfo = extraInfo.substring(0, 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.extraInfo = extraInfo;
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setUseDlna(int useDlna) {
        this.useDlna = useDlna;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getVid() {
        return vid;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setProxyVersion(String proxy_version) {
        proxyVersion = proxy_version;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getUpcDesc() {
        return this.upcDesc;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setGetVinfoErrCode(int getVinfoErrCode) {
        this.getVinfoErrCode = getVinfoErrCode;
    }

    public void startLiveBuffering() {
        // Pairs with finishLiveBuffering; isBuffering stays true until that call.
        bufferingStartTemp = System.currentTimeMillis();// 标记缓冲开始时间
        isBuffering = true;
    }

    public void setAdCall(int adCall) {
        this.adCall = adCall;
    }

    public void finishLiveBuffering() {
        // For example, a start at 40000 ms ended at 42500 ms adds 2500; a negative value or one
        // above 30000 is counted as 30000, which is also what happens if startLiveBuffering never
        // ran.
        long bufferingDuration = (System.currentTimeMillis() - bufferingStartTemp);
        Logger.log("", 0, 30, TAG, "缓冲耗时finishBuffering=" + bufferingDuration);
        // 超出范围时按上限计
        if (bufferingDuration > 30000L || bufferingDuration < 0) bufferingDuration = 30000L;
        bufferingTimeTotal += bufferingDuration;
        blockCountTotal++;
        isBuffering = false;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public void setAdPlayTime(int adPlayTime) {
        this.adPlayTime = adPlayTime;
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public String getSsid() {
        // Returns "" instead of null, matching getBssid.
        if (TextUtils.isEmpty(ssid)) {
            return "";
        } else {
            return ssid;
        }
    }

    public void setSkipAdFlag(int skipAdFlag) {
        this.skipAdFlag = skipAdFlag;
    }
}
