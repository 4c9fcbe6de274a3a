/*
 * Runs a pre-roll video ad through an AdView and an IPlayerBase. loadAd builds an AdRequest from
 * the video and user info, and the AdView answers through the AdEventListener methods. onReceiveAd
 * turns the returned track records into either one joint URL (adUrl) or a playlist (adItems),
 * optionally routed through the local download proxy, and then posts a play task to eventHandler.
 * adState carries the ad through CGIING, PREPARING, PREPARED, PLAYING and DONE, and several calls
 * check it before touching the player. Surface loss and recreation work as a pair, and
 * resetAdState is the shared exit that stops proxy plays and marks the ad DONE.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.ad.TrackRecord;
import com.tencent.ad.page.AdCloseReason;
import com.tencent.ad.page.AdError;
import com.tencent.ad.page.AdEventListener;
import com.tencent.ad.page.AdMarker;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.page.AdView;
import com.tencent.ad.stat.AdService;
import com.tencent.common.util.DeviceInfo;
import com.tencent.httpproxy.session.AdvDownloadListener;
import com.tencent.httpproxy.session.ProxyComponents;
import com.tencent.httpproxy.session.ProxyStatus;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.AdCaptureFactory;
import com.tencent.qqlive.mediaplayer.capture.AdCaptureHelper;
import com.tencent.qqlive.mediaplayer.config.ConfigManager;
import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.util.ArrayList;
import java.util.List;

public class VideoPreAdImpl implements AdEventListener, PreRollAdBase
{
  /**
   * Built on a Looper and used to post the play, empty-ad, no-ad, local-ready and
   * surface-recreated tasks; createPlayer also passes it to PlayerFactory.
   */
  EventHandler eventHandler;
  PreRollAdBase.PreAdListener callback;
  private Context context;
  /**
   * True selects joint mode (one URL in adUrl). onReceiveAd sets it false when the self player or
   * joint play is unavailable, which switches to playlist mode through adItems and currentAdIndex.
   * No method here sets it back to true, so it stays false for later ads on this instance.
   */
  boolean singlePlay = true;
  /**
   * Set true by onSurfaceCreated when play resumes after the surface is recreated; loadAd and
   * startAd clear it, and isContinuePlay exposes it.
   */
  boolean continuePlay = false;
  String adUrl;
  /**
   * In playlist mode this holds AdDataHelper.PlaylistItem entries, read by index for position,
   * remaining time, capture and reopening.
   */
  List adItems;
  IPlayerBase mediaPlayer;
  IVideoViewBase videoView;
  AdView adView;
  private TVK_PlayerVideoInfo videoInfo;
  private String sourceId;
  private TVK_UserInfo userInfo;
  private String requestId;
  private boolean adStarted = false;
  boolean haveNotify = false;
  private boolean adReceived = false;
  /**
   * When true, onSurfaceCreated posts SurfaceCreatedPlayTask instead of resuming; loadAd clears
   * it.
   */
  boolean needOpenPlayerOnCreated = false;
  boolean surfaceDestroyed = false;
  /**
   * Set by onSurfaceDestroyed when no ad had been received yet, so onSurfaceCreated repeats loadAd
   * instead of reopening the player.
   */
  private boolean needRequestUrl = false;
  /**
   * Sum of each track record's getKind() value from onReceiveAd; getRemainingDuration subtracts
   * the played position from it.
   */
  long totalAdDuration = 0L;
  /**
   * Player's getDuration() value saved by onSurfaceDestroyed while PLAYING; onSurfaceCreated
   * passes it to openUrl as the start position.
   */
  private long lastPlayPosition;
  AdState adState = AdState.AD_STATE_NONE;
  /**
   * Set by onFailed for codes 101 or 200; onAdPlayClicked and onAdReturnClicked act only while it
   * is set.
   */
  private boolean adError = false;
  /**
   * Proxy play items parsed from the startAdvPlay result; resetAdState stops each one by its play
   * id, but never clears this list, so a later reset stops the same ids again.
   */
  private ArrayList adItemList;
  /**
   * Index of the current playlist item. The durations of the items before it are summed to get the
   * position, and resetAdState returns it to 0.
   */
  int currentAdIndex;
  /**
   * Set by onPauseAdApplied and cleared by onResumeAdApplied. While it is set, startAd still
   * changes state but returns before calling stop() on the player.
   */
  private boolean requestPaused = false;
  /**
   * Pause asked for between playlist items (PREPARING with index at least 1), recorded instead of
   * being applied to a player; startAd clears it under the same condition.
   */
  boolean pendingPause = false;
  /**
   * Both listeners are built with a reference to this instance, so download and capture events
   * reach this object.
   */
  AdvDownloadListener advDownloadListener = new AdvDownloadCallback(this);
  AdCaptureHelper.AdListener captureListener = new CaptureCallback(this);

  /**
   * The handler prefers the main looper and falls back to the current thread's looper. The AdView
   * is created with the video view's root context when a view is given, which requires playerView
   * to be a ViewGroup. A failing cast of adServiceHandler to AdMarker is caught and logged, so
   * construction still completes without a service handler.
   */
  public VideoPreAdImpl(Context callerContext, IVideoViewBase playerView, Object adServiceHandler) {
    this.context = callerContext;
    this.videoView = playerView;

    Looper handlerLooper = Looper.getMainLooper();
    if (handlerLooper != null) {
      this.eventHandler = new EventHandler(this, handlerLooper);
    } else {
      handlerLooper = Looper.myLooper();
      if (handlerLooper != null) {
        Looper.prepare();
        this.eventHandler = new EventHandler(this, handlerLooper);
        Looper.loop();
      } else {
        Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "VideoAdImpl, mEventHandler is NULL");
        this.eventHandler = null;
      }
    }

    Context adViewContext = this.context;
    if (this.videoView != null) {
      adViewContext = ((ViewGroup)this.videoView).getRootView().getContext();
    }
    this.adView = new AdView(adViewContext);
    this.adView.setAdListener(this);
    try {
      this.adView.setAdServieHandler((AdMarker)adServiceHandler);
    } catch (Exception e) {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + e.toString());
    }

    this.currentAdIndex = 0;
  }

  /**
   * Used in joint mode. After DONE it only logs, so a closed ad is not restarted by a late
   * callback; otherwise it posts JointPlayTask to the handler.
   */
  private void playJointAd()
  {
    if (this.adState == AdState.AD_STATE_DONE)
      Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
    else
      this.eventHandler.post(new JointPlayTask(this));
  }

  /**
   * Playlist-mode counterpart of playJointAd. It posts SinglePlayTask unless the ad is already
   * DONE.
   */
  final void playSingleAd()
  {
    if (this.adState == AdState.AD_STATE_DONE)
      Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
    else
      this.eventHandler.post(new SinglePlayTask(this));
  }

  /**
   * Common exit for success, skip, failure and close. Each proxy play id must parse as an int, or
   * Integer.parseInt throws before any flag is reset.
   */
  final void resetAdState()
  {
    if (this.adItemList != null) {
      for (AdDataHelper.PlayItem playItem : (ArrayList<AdDataHelper.PlayItem>)this.adItemList)
      {
        ProxyComponents.getProxyPlayer().stopPlay(Integer.parseInt(playItem.getPlayId()));
      }
    }

    this.haveNotify = false;
    this.adState = AdState.AD_STATE_DONE;
    this.adStarted = false;
    this.pendingPause = false;
    this.currentAdIndex = 0;
  }

  /**
   * Needs videoInfo from loadAd to look up the per-cid config. Only the system player gets reset()
   * right after creation.
   */
  final void createPlayer() {
    ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(this.videoInfo.getCid());
    if ((videoConfig.selfPlayerEnabled) && (NetworkUtil.isSelfPlayerSupported(this.context)))
    {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
      this.mediaPlayer = PlayerFactory.createSelfPlayer(this.context, this.eventHandler, this.videoView);
    }
    else
    {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
      this.mediaPlayer = PlayerFactory.createSystemPlayer(this.context, this.eventHandler, this.videoView);
      this.mediaPlayer.reset();
    }

    // Options 2 and 4 both get the timeout scaled by 1000 and option 3 gets the retry count; for
    // example, playTimeoutSec 10 gives "10000" for options 2 and 4.
    this.mediaPlayer.setOption(2, String.valueOf(videoConfig.playTimeoutSec * 1000));
    this.mediaPlayer.setOption(3, String.valueOf(videoConfig.playRetryCount));
    this.mediaPlayer.setOption(4, String.valueOf(videoConfig.playTimeoutSec * 1000));
  }

  /**
   * Throws IllegalStateException unless PLAYING with a player. It throws IllegalAccessException
   * when no capture helper exists or captureImage returns a negative value, and otherwise returns
   * that non-negative result.
   */
  @Override
  public int captureImageInTime(int captureWidth, int captureHeight)
    throws IllegalAccessException
  {
    if ((this.adState != AdState.AD_STATE_PLAYING) || (this.mediaPlayer == null)) {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mediaplayer is not running");
      throw new IllegalStateException("ad mediaplayer is not running");
    }

    long l = this.mediaPlayer.getDuration();
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, width:" + captureWidth + " height:" + captureHeight + " position: " + l);

    // A zero or negative width or height makes both values be replaced by the player's
    // getAudioSessionId() and getErrorCode() results.
    if ((captureWidth <= 0) || (captureHeight <= 0)) {
      captureWidth = this.mediaPlayer.getAudioSessionId();
      captureHeight = this.mediaPlayer.getErrorCode();
    }

    String str = this.adUrl;
    // In playlist mode the capture source is the URL of the item at currentAdIndex instead of
    // adUrl.
    if (!this.singlePlay) {
      str = ((AdDataHelper.PlaylistItem)this.adItems.get(this.currentAdIndex)).getUrl();
    }

    AdCaptureHelper captureHelper = AdCaptureFactory.create(this.context);
    if (captureHelper == null) {
      throw new IllegalAccessException("Device not support");
    }

    int i = captureHelper.captureImage(this.captureListener, str, 99, l, captureWidth, captureHeight, ConfigManager.CaptureFormat.defaultFormat);
    if (i < 0) {
      throw new IllegalAccessException("Create capture image class failed");
    }

    return i;
  }

  /**
   * In joint mode this is the player's getDuration() value. In playlist mode it adds the durations
   * of finished items, in int, to that value. For example, items of 15 and 30 with currentAdIndex
   * 1 and a player value of 5 give 15 + 5 = 20.
   */
  @Override
  public long getAdPosition() {
    long l = 0L;

    if (this.singlePlay) {
      if (this.mediaPlayer != null)
        l = this.mediaPlayer.getDuration();
    }
    else {
      int i = 0;

      for (int j = 0; j < this.currentAdIndex; j++) {
        i = (int)(i + ((AdDataHelper.PlaylistItem)this.adItems.get(j)).getDuration());
      }

      l = i;

      if (this.mediaPlayer != null)
        l = i + (int)this.mediaPlayer.getDuration();
    }

    return l;
  }

  /**
   * Falls back to "NONE" when no request id was stored or it is empty.
   */
  @Override
  public String getRequestId()
  {
    String str = "NONE";
    if (!TextUtils.isEmpty(this.requestId)) {
      str = this.requestId;
    }

    return str;
  }

    /**
     * Needs both adView and mediaPlayer. From PREPARED it attaches the video view and moves to
     * PLAYING. From PLAYING it calls stop() again. Both paths skip the player while a landing view
     * is shown or requestPaused is set.
     */
    @Override
    public void startAd()
    {
        if ((this.adView != null) && (this.mediaPlayer != null)) {
            Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "startAd, mIsRequestPause: " + this.requestPaused);
            if (AdState.AD_STATE_PREPARED == this.adState) {
                if (this.adView.hasLandingView()) {
                    Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr",
                            "startAd, have midPage, return");
                } else {
                    if (this.adView != null) {
                        // Only the two concrete view types can be attached; any other view is
                        // logged and play continues without attachment.
                        if ((this.videoView != null) && ((this.videoView instanceof TVK_PlayerVideoView))) {
                            this.adView.attachVideoView((TVK_PlayerVideoView) this.videoView);
                        } else if ((this.videoView != null) && ((this.videoView instanceof TVK_PlayerVideoView_Scroll))) {
                            this.adView.attachScrollVideoView((TVK_PlayerVideoView_Scroll) this.videoView);
                        } else {
                            Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
                        }
                    }
                    if (this.continuePlay) {
                        this.continuePlay = false;
                    }
                    // State and adStarted change before the requestPaused check, so a paused
                    // request still counts as started even though stop() is not called.
                    this.adState = AdState.AD_STATE_PLAYING;
                    this.adStarted = true;
                    if (this.mediaPlayer != null) {
                        try {
                            if (this.requestPaused) {
                                return;
                            }
                            this.mediaPlayer.stop();
                        } catch (Exception e) {
                            Logger.logException("MediaPlayerMgr", e);
                        }
                    }
                }
            } else {
                // This mirrors the pendingPause condition in pauseAd, so a resume between playlist
                // items cancels the pause that was recorded.
                if ((!this.singlePlay)
                        && (this.adState == AdState.AD_STATE_PREPARING) && (!this.surfaceDestroyed) && (this.currentAdIndex >= 1)) {
                    this.pendingPause = false;
                }
                if ((this.adState == AdState.AD_STATE_PLAYING) && (this.mediaPlayer != null)) {
                    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
                            "resumeAd, mIsRequestPause:" + this.requestPaused);
                    if ((this.adView != null) && (!this.adView.hasLandingView())) {
                        try {
                            if (this.requestPaused) {
                                return;
                            }
                            this.mediaPlayer.stop();
                        } catch (Exception e) {
                            Logger.logException("MediaPlayerMgr", e);
                        }
                    } else
                        Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr",
                                "resumeAd, have midPage, return");
                } else {
                    Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr",
                            "resumeAd, state error or mediaPlayer is null, state: " + this.adState);
                }
            }
        } else
            Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr",
                    "startAd, mAdView or mMediaPlayer is null, state: " + this.adState);
    }

  /**
   * Saves the video, source and user info so that onSurfaceCreated can repeat the request. It
   * resets the surface and continuation flags, moves to CGIING, and hands the built AdRequest to
   * adView.loadAd. userInfo must be non-null.
   */
  @Override
  public void loadAd(TVK_PlayerVideoInfo playerVideoInfo, String adSourceId, TVK_UserInfo newUserInfo)
  {
    this.videoInfo = playerVideoInfo;
    this.sourceId = adSourceId;
    this.userInfo = newUserInfo;

    this.needOpenPlayerOnCreated = false;
    this.surfaceDestroyed = false;
    this.adReceived = false;
    this.needRequestUrl = false;
    this.continuePlay = false;

    String requestVid = playerVideoInfo.getVid();
    String requestCid = playerVideoInfo.getCid();
    // A vid equal to the cid is sent with an empty cid; for example, vid "a1" and cid "a1" gives
    // cid "".
    if ((requestVid != null) && (requestVid.equals(requestCid))) {
      requestCid = "";
    }

    ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(playerVideoInfo.getCid());
    videoConfig.refresh();
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpreAd, vid: " + requestVid + " cid: " + requestCid + ", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip());

    this.adState = AdState.AD_STATE_CGIING;

    AdDataHelper.updateVideoInfo(playerVideoInfo);

    AdRequest adRequest = new AdRequest(requestVid, requestCid, 1);
    adRequest.setUin(this.userInfo.getUin());
    String cookieOrTaskKey;
    // With an access token the cookie becomes
    // "openid=...;access_token=...;oauth_consumer_key=...;pf=...", with the login cookie appended
    // after ";" when it is present. Without a token only the login cookie is sent.
    if (!TextUtils.isEmpty(this.userInfo.getAccessToken()))
    {
      cookieOrTaskKey = "openid=" + this.userInfo.getOpenId() + ";access_token=" + this.userInfo.getAccessToken() + ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey() + ";pf=" + this.userInfo.getPf();

      if (!TextUtils.isEmpty(this.userInfo.getLoginCookie())) cookieOrTaskKey = cookieOrTaskKey + ";" + this.userInfo.getLoginCookie();
      adRequest.setLoginCookie(cookieOrTaskKey);
    } else {
      adRequest.setLoginCookie(this.userInfo.getLoginCookie());
    }

    adRequest.setSourceId(adSourceId);
    adRequest.setTypeId(playerVideoInfo.getTypeID());
    adRequest.setDeviceId(DeviceInfo.getDeviceId(this.context));
    adRequest.setNetworkType(NetworkUtil.getNetworkType());
    adRequest.setOperator(NetworkUtil.getOperator());
    adRequest.setAdRequestParamMap(playerVideoInfo.getAdRequestParamMap());

    // With ads disabled in config, play mode is 3. Play type 1 sets only the live type. Types 3
    // and 4 give mode 4 for hot-point videos and mode 2 otherwise, and any other type gives mode 4
    // for hot-point and mode 1 otherwise.
    if ((videoConfig.adEnabled) && (videoConfig.preAdEnabled)) {
      if (1 == playerVideoInfo.getPlayType())
      {
        adRequest.setLiveType(1);
      }
      else if ((3 == playerVideoInfo.getPlayType()) || (4 == playerVideoInfo.getPlayType()))
      {
        if (playerVideoInfo.isHotPointVideo())
        {
          adRequest.setPlayMode(4);
        }
        else
        {
          adRequest.setPlayMode(2);

          // The offline task key is vid, a dot, then the source id; for example, vid "a1" with
          // source "2" queries "a1.2". The offline status is sent only when the task manager knows
          // that key.
          cookieOrTaskKey = requestVid + "." + adSourceId;
          ProxyStatus proxyStatus = ProxyComponents.getTaskManager().queryStatus(cookieOrTaskKey);
          if (proxyStatus != null)
            adRequest.setOfflineStatus(proxyStatus.getStatus());
        }
      }
      else if (playerVideoInfo.isHotPointVideo())
        adRequest.setPlayMode(4);
      else
        adRequest.setPlayMode(1);
    }
    else
    {
      adRequest.setPlayMode(3);

      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpreAd, config closed");
    }

    // User type 0 means neither an access token nor a login cookie, 2 means VIP, and 1 covers
    // every other logged-in user.
    if ((TextUtils.isEmpty(this.userInfo.getAccessToken())) && (TextUtils.isEmpty(this.userInfo.getLoginCookie())))
    {
      adRequest.setUserType(0);
    } else if (this.userInfo.isVip())
    {
      adRequest.setUserType(2);
    }
    else {
      adRequest.setUserType(1);
    }

    // release() nulls adView, so a load after release builds a new one the same way the
    // constructor does.
    if (this.adView == null) {
      Context ctx = this.context;
      if (this.videoView != null) {
        ctx = ((ViewGroup)this.videoView).getRootView().getContext();
      }
      this.adView = new AdView(ctx);
      this.adView.setAdListener(this);
    }

    this.adView.setAdListener(this);
    if (playerVideoInfo.isMiniWindow())
      this.adView.setMiniView(true);
    else {
      this.adView.setMiniView(false);
    }
    this.adView.loadAd(adRequest);
    // The id is read after adView.loadAd, which is what getRequestId reports.
    this.requestId = adRequest.getRequestId();
  }

  /**
   * Only stores the new user info for the next loadAd or preLoadNextAd; nothing already sent is
   * changed.
   */
  @Override
  public void updateUserInfo(TVK_UserInfo newUserInfo)
  {
    this.userInfo = newUserInfo;
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + newUserInfo.getUin() + ", vip: " + newUserInfo.isVip());
  }

  /**
   * Forwards break times to the callback when one is set.
   */
  public void onGetBreaktime(List breakTimes)
  {
    if (this.callback != null)
      this.callback.onGetBreakTime(breakTimes);
  }

  public void onGetIvbBreaktime(List ivbBreakTimes)
  {
    if (this.callback != null)
      this.callback.onGetIvbBreakTime(ivbBreakTimes);
  }

  public void onIvbDestoryed()
  {
  }

  /**
   * Calls stop() on the player, then tells the callback the landing view closed; without a player
   * the callback is not told.
   */
  @Override
  public void onLandingViewClosed()
  {
    if (this.mediaPlayer == null) {
      Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
    } else {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed,");
      try {
        this.mediaPlayer.stop();
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
      if (this.callback != null)
        this.callback.onLandingViewClosed();
    }
  }

  @Override
  public void onLandingViewPresented()
  {
  }

  /**
   * The callback hears first, then the player is paused; without a player only the callback runs.
   */
  @Override
  public void onLandingViewWillPresent() {
    if (this.callback != null) {
      this.callback.onLandingViewWillPresent();
    }
    if (this.mediaPlayer == null)
      Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
    else {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
      try {
        this.mediaPlayer.pause();
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
    }
  }

  /**
   * Records the pause request so later startAd calls leave the player untouched, and pauses the
   * player if one exists.
   */
  public void onPauseAdApplied() {
    Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");
    this.requestPaused = true;
    if (this.mediaPlayer != null)
      try {
        this.mediaPlayer.pause();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * A null array or a callback that declines the ad closes the AdView, reports the skip reason,
   * resets, and posts EmptyAdTask or NoAdTask. Otherwise it sums durations, picks joint or
   * playlist mode, optionally routes through the proxy, and posts the matching play task.
   */
  @Override
  public void onReceiveAd(TrackRecord[] trackRecords, int adType)
  {
    if (trackRecords == null) {
      Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, array is null");
      if (this.adView != null) {
        this.adView.close();
        this.adView.informAdSkipped(AdCloseReason.OTHER_REASON);
      }
      resetAdState();
      this.eventHandler.post(new EmptyAdTask(this));
    }
    else if ((this.callback == null) || (!this.callback.isNeedPlayAd())) {
      Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, need not play ad, ");
      if (this.adView != null) {
        this.adView.close();
        this.adView.informAdSkipped(AdCloseReason.REQUEST_TIMEOUT);
      }
      resetAdState();
      this.eventHandler.post(new NoAdTask(this));
    } else {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + adType + ", itmes: " + trackRecords.length + ", isWarner: " + this.adView.isWarnerType());

      this.adReceived = true;
      // Restarted at 0 so that durations from a previous ad do not carry over.
      this.totalAdDuration = 0L;
      ArrayList receivedItems = new ArrayList();
      // stays true only while every ad item is a local file
      boolean allLocalFiles = true;

      // Only the first item of each record is passed to onAdReceived. These lines run before the
      // try, so an empty item list throws out of this method instead of reaching the PLAY_FAILED
      // path.
      for (int i = 0; i < trackRecords.length; i++) {
        this.totalAdDuration += trackRecords[i].getKind();
        receivedItems.add(trackRecords[i].getItems().get(0));
        if (!trackRecords[i].isReported()) {
          allLocalFiles = false;
        }
      }

      if (this.callback != null) {
        this.callback.onAdReceived(receivedItems, this.totalAdDuration);
      }

      ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(this.videoInfo.getCid());
      // Joint mode needs all three: self player enabled in config, self player supported on the
      // device, and joint play enabled.
      if ((!videoConfig.selfPlayerEnabled) || (!NetworkUtil.isSelfPlayerSupported(this.context)) || (!videoConfig.jointPlayEnabled)) {
        this.singlePlay = false;
      }

      this.adState = AdState.AD_STATE_PREPARING;
      try
      {
        // The proxy is used only when at least one item is not local, proxy use is enabled in
        // config, and the proxy service is enabled. An empty startAdvPlay result falls back to the
        // direct URL or playlist, while a non-empty one is parsed into adItemList and used to
        // build proxy URLs.
        if ((!allLocalFiles) && (videoConfig.adProxyEnabled) && (ProxyComponents.getService().isEnabled()))
        {
          Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");

          ProxyComponents.getService().setCookie(this.userInfo.getLoginCookie());
          ProxyComponents.getService().setPlayParams(101, 6);
          ProxyComponents.getProxyPlayer().setAdvDownloadListener(this.advDownloadListener);

          String str = AdDataHelper.buildProxyPlayParams(trackRecords);
          str = ProxyComponents.getProxyPlayer().startAdvPlay(str);
          if (this.singlePlay) {
            if (TextUtils.isEmpty(str)) {
              this.adUrl = AdDataHelper.buildJointUrl(trackRecords);
              playJointAd();
            } else {
              this.adItemList = AdDataHelper.parsePlayItems(str);
              this.adUrl = AdDataHelper.buildProxyJointUrl(trackRecords, this.adItemList);
              playJointAd();
            }
          }
          else if (TextUtils.isEmpty(str)) {
            this.adItems = AdDataHelper.buildPlaylist(trackRecords);
            playSingleAd();
          } else {
            this.adItemList = AdDataHelper.parsePlayItems(str);
            this.adItems = AdDataHelper.buildProxyPlaylist(trackRecords, this.adItemList);
            playSingleAd();
          }
        }
        else if (this.singlePlay) {
          this.adUrl = AdDataHelper.buildJointUrl(trackRecords);
          playJointAd();
        } else {
          this.adItems = AdDataHelper.buildPlaylist(trackRecords);
          playSingleAd();
        }

        // LocalAdReadyTask is posted after the play task on the same handler, so it runs after the
        // play task.
        if (allLocalFiles) {
          Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", " all ad is local file, haveNotify: " + this.haveNotify);
          if (this.eventHandler != null)
            this.eventHandler.post(new LocalAdReadyTask(this));
        }
      }
      catch (Exception e) {
        Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, pack Exception");
        if (this.adView != null)
          this.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
        if (this.callback != null) {
          this.callback.onAdPlayError(999, 0);
        }
        resetAdState();
      }
    }
  }

  /**
   * Clears the pause request and calls stop() on the player if one exists.
   */
  public void onResumeAdApplied() {
    Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");
    this.requestPaused = false;
    if (this.mediaPlayer != null)
      try {
        this.mediaPlayer.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so a return in landscape only asks the
   * callback to exit full screen. Otherwise the ad is closed and reported as USER_RETURN.
   */
  @Override
  public void onReturnClicked()
  {
    if (this.context.getResources().getConfiguration().orientation == 2) {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
      if (this.callback != null)
        this.callback.onExitFullScreen();
    }
    else {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
      int i = 0;
      try
      {
        i = this.adView.getAdPlayedDuration();
        this.mediaPlayer.start();
        this.mediaPlayer = null;
        this.adView.close();
        this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
        return;
      } finally {
        resetAdState();
        this.callback.onReturnClicked(i);
      }
    }
  }

  /**
   * Skipping is allowed only for short ads: the video duration must be below minVideoSizeSkip, and
   * a warner ad may not be skipped while warnerSkipForbidden is set. For example, with a minimum
   * of 30, a 15-long non-warner ad is skipped and a 40-long ad is not.
   */
  @Override
  public void onSkipAdClicked() {
    if (this.adView == null) {
      Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
    } else {
      ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(this.videoInfo.getCid());
      if (videoConfig == null) {
        Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
      } else {
        int i = this.adView.getVideoDuration();
        Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + i + " isWarnerVideo: " + this.adView.isWarnerType() + "minvideosize_skip: " + videoConfig.minVideoSizeSkip);

        int j = this.adView.getAdPlayedDuration();

        if (i < videoConfig.minVideoSizeSkip)
        {
          if ((this.adView.isWarnerType()) && (videoConfig.warnerSkipForbidden))
          {
            if (this.callback != null)
              this.callback.onSkipAdClicked(j, false, this.adView.isWarnerType());
          }
          else {
            this.adView.informAdSkipped(AdCloseReason.USER_SKIP);
            try {
              this.mediaPlayer.start();
              this.mediaPlayer = null;
            } catch (Exception e) {
              Logger.logException("MediaPlayerMgr", e);
              return;
            } finally {
              resetAdState();
              if (this.callback != null)
                this.callback.onSkipAdClicked(j, true, this.adView.isWarnerType());
            }
          }
        }
        else if (this.callback != null)
          this.callback.onSkipAdClicked(j, false, this.adView.isWarnerType());
      }
    }
  }

  public void onWarnerTipClick() {
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
    if (this.callback != null)
      this.callback.onWarnerTipClicked();
  }

  /**
   * Same sum as getAdPosition but as an int, and 0 once the ad is DONE or while the surface is
   * destroyed.
   */
  @Override
  public int reportPlayPosition()
  {
    int i = 0;
    if ((this.adState != AdState.AD_STATE_DONE) && (!this.surfaceDestroyed)) {
      if (this.singlePlay) {
        if (this.mediaPlayer != null)
          i = (int)this.mediaPlayer.getDuration();
      }
      else {
        for (int k = 0; k < this.currentAdIndex; k++) {
          i = (int)(i + ((AdDataHelper.PlaylistItem)this.adItems.get(k)).getDuration());
        }
        if (this.mediaPlayer != null)
          i += (int)this.mediaPlayer.getDuration();
      }
    }

    return i;
  }

  /**
   * Builds the same request as loadAd for the next vid and cid, but leaves adView, adState and the
   * saved video info alone and preloads through AdService with this as listener. The config is
   * looked up with the current cid and is not refreshed.
   */
  @Override
  public void preLoadNextAd(TVK_PlayerVideoInfo playerVideoInfo, String adSourceId, TVK_UserInfo newUserInfo)
  {
    // Stored before the empty-vid check, so even an early return updates the user info.
    this.userInfo = newUserInfo;

    String nextVid = playerVideoInfo.getNextVid();
    String nextCid = playerVideoInfo.getNextCid();
    if (TextUtils.isEmpty(nextVid)) {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "preLoadNextAd, vid empty, need not load, vid: " + nextVid + " cid: " + nextCid);
      return;
    }

    // An empty nextVid returned above, so equals here cannot meet a null receiver.
    if (nextVid.equals(nextCid)) {
      nextCid = "";
    }

    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "preLoadNextAd, vid: " + nextVid + " cid: " + nextCid + ", uin: " + newUserInfo.getUin() + ", isVip: " + newUserInfo.isVip());

    ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(playerVideoInfo.getCid());

    AdDataHelper.updateVideoInfo(playerVideoInfo);

    AdRequest adRequest = new AdRequest(nextVid, nextCid, 1);
    adRequest.setUin(this.userInfo.getUin());
    String cookieOrTaskKey;
    if (!TextUtils.isEmpty(this.userInfo.getAccessToken()))
    {
      cookieOrTaskKey = "openid=" + this.userInfo.getOpenId() + ";access_token=" + this.userInfo.getAccessToken() + ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey() + ";pf=" + this.userInfo.getPf();

      if (!TextUtils.isEmpty(this.userInfo.getLoginCookie())) cookieOrTaskKey = cookieOrTaskKey + ";" + this.userInfo.getLoginCookie();

      adRequest.setLoginCookie(cookieOrTaskKey);
    } else {
      adRequest.setLoginCookie(this.userInfo.getLoginCookie());
    }

    adRequest.setSourceId(adSourceId);
    adRequest.setTypeId(playerVideoInfo.getTypeID());
    adRequest.setDeviceId(DeviceInfo.getDeviceId(this.context));
    adRequest.setNetworkType(NetworkUtil.getNetworkType());
    adRequest.setOperator(NetworkUtil.getOperator());
    adRequest.setAdRequestParamMap(playerVideoInfo.getAdRequestParamMap());

    if ((videoConfig.adEnabled) && (videoConfig.preAdEnabled)) {
      if (1 == playerVideoInfo.getPlayType())
      {
        adRequest.setLiveType(1);
      }
      else if ((3 == playerVideoInfo.getPlayType()) || (4 == playerVideoInfo.getPlayType()))
      {
        if (playerVideoInfo.isHotPointVideo())
        {
          adRequest.setPlayMode(4);
        }
        else
        {
          adRequest.setPlayMode(2);

          cookieOrTaskKey = nextVid + "." + adSourceId;
          ProxyStatus proxyStatus = ProxyComponents.getTaskManager().queryStatus(cookieOrTaskKey);
          if (proxyStatus != null)
            adRequest.setOfflineStatus(proxyStatus.getStatus());
        }
      }
      else if (playerVideoInfo.isHotPointVideo())
        adRequest.setPlayMode(4);
      else
        adRequest.setPlayMode(1);
    }
    else
    {
      adRequest.setPlayMode(3);

      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "preLoadNextAd, config closed");
    }

    if ((TextUtils.isEmpty(newUserInfo.getAccessToken())) && (TextUtils.isEmpty(newUserInfo.getLoginCookie())))
    {
      adRequest.setUserType(0);
    } else if (newUserInfo.isVip())
    {
      adRequest.setUserType(2);
    }
    else {
      adRequest.setUserType(1);
    }

    AdService.getInstance().preLoadAd(this.context, this, adRequest);
  }

  /**
   * Detaches and drops the AdView and callback, so later AdView events and callback calls are
   * skipped; loadAd recreates the view if it is needed.
   */
  @Override
  public void release()
  {
    if (this.adView != null)
    {
      this.adView.setAdListener(null);
      this.adView = null;
    }
    this.totalAdDuration = 0L;
    this.callback = null;
  }

  @Override
  public void setCallback(PreRollAdBase.PreAdListener preAdListener)
  {
    this.callback = preAdListener;
  }

  @Override
  public void setMiniView(boolean miniView)
  {
    if (this.adView != null)
      this.adView.setMiniView(miniView);
  }

  @Override
  public void pauseAd()
  {
    // Between playlist items the pause is only recorded in pendingPause. Otherwise the player is
    // paused only while PLAYING.
    if ((!this.singlePlay) && (this.adState == AdState.AD_STATE_PREPARING) && (!this.surfaceDestroyed) && (this.currentAdIndex >= 1))
    {
      this.pendingPause = true;
    } else if ((this.adState != AdState.AD_STATE_PLAYING) || (this.mediaPlayer == null)) {
      Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
    } else {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
      try {
        this.mediaPlayer.pause();
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
    }
  }

  /**
   * There are three cases. A pending open posts SurfaceCreatedPlayTask. A destroyed surface either
   * repeats the request, when no ad had arrived, or creates a new player and reopens the current
   * URL at lastPlayPosition. Any other case does nothing.
   */
  @Override
  public void onSurfaceCreated()
  {
    int i;
    if (this.needOpenPlayerOnCreated) {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
      this.needOpenPlayerOnCreated = false;
      this.eventHandler.post(new SurfaceCreatedPlayTask(this));
    } else if (this.surfaceDestroyed) {
      this.surfaceDestroyed = false;
      if (this.needRequestUrl) {
        Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need get url");
        loadAd(this.videoInfo, this.sourceId, this.userInfo);
        // continuePlay is set after loadAd because loadAd clears it.
        this.continuePlay = true;
        if (this.callback != null)
          this.callback.onAdContinuePlay();
      } else {
        Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + this.lastPlayPosition);

        this.continuePlay = true;
        if (this.callback != null)
          this.callback.onAdContinuePlay();
        // Back to PREPARING because onSurfaceDestroyed dropped the old player; createPlayer builds
        // a new one before openUrl.
        this.adState = AdState.AD_STATE_PREPARING;
        try {
          createPlayer();
          if (this.singlePlay) {
            // Joint mode reopens adUrl. Playlist mode reopens the item at currentAdIndex, so
            // playback resumes within the same item.
            this.mediaPlayer.openUrl(this.adUrl, null, 2, 99, this.lastPlayPosition, 0L, false);
          }
          else
            this.mediaPlayer.openUrl(((AdDataHelper.PlaylistItem)this.adItems.get(this.currentAdIndex)).getUrl(), null, 2, 6, this.lastPlayPosition, 0L, false);
        }
        catch (Exception e) {
          Logger.logException("MediaPlayerMgr", e);
          Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());

          // A reopen failure reports PLAY_FAILED and error 2012 with the played duration so far, 0
          // when there is no AdView.
          i = 0;
          if (this.adView != null) {
            i = this.adView.getAdPlayedDuration();
            this.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
          }

          resetAdState();
          if (this.callback != null)
            this.callback.onAdPlayError(2012, i);
        }
      }
    }
    else
    {
      Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, do nothing");
    }
  }

  @Override
  public boolean isAdMidPagePresent()
  {
    boolean midPagePresent;
    if (this.adView == null) {
      Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
      midPagePresent = false;
    } else {
      midPagePresent = this.adView.hasLandingView();
    }
    return midPagePresent;
  }

  @Override
  public int getDevice()
  {
    return NetworkUtils.getDeviceLevel();
  }

  /**
   * Does nothing unless a landing view is shown; after dismissing it, calls stop() on the player
   * if one exists.
   */
  @Override
  public void removeAdMidPage() {
    if (this.adView == null)
    {
      Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
    } else if (this.adView.hasLandingView()) {
      this.adView.dismissLandingView();
      try {
        if (this.mediaPlayer != null)
          this.mediaPlayer.stop();
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
    }
  }

  @Override
  public boolean isContinuePlay()
  {
    return this.continuePlay;
  }

  @Override
  public boolean isAdNotStarted()
  {
    return !this.adStarted;
  }

  /**
   * Returns the player's isLive() result, or false with no player.
   */
  @Override
  public boolean isAdPlaying()
  {
    return this.mediaPlayer == null ? false : this.mediaPlayer.isLive();
  }
  /**
   * Returns the player's isBuffering() result, or false with no player.
   */
  @Override
  public boolean isAdPaused() {
    return this.mediaPlayer == null ? false : this.mediaPlayer.isBuffering();
  }
  /**
   * Acts only after onFailed set adError, telling the AdView the video was played; any exception
   * is logged.
   */
  @Override
  public void onAdPlayClicked() {
    try {
      if ((this.adView != null) && (this.adError))
      {
        Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickPlay");
        this.adView.informVideoPlayed();
      }
    } catch (Exception e) {
      Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "informVideoPlayed exception, :" + e.toString());
    }
  }

  /**
   * Like onAdPlayClicked, this acts only after a 101 or 200 failure and reports USER_RETURN.
   */
  @Override
  public void onAdReturnClicked() {
    if ((this.adView != null) && (this.adError)) {
      Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickReturn");
      this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
    }
  }

  /**
   * Only an active ad (not NONE or DONE) is reported as skipped and has its player dropped.
   * resetAdState runs in every case, so proxy plays are stopped even for an idle ad.
   */
  @Override
  public void closeAd() {
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
    if ((this.adState != AdState.AD_STATE_DONE) && (this.adState != AdState.AD_STATE_NONE)) {
      this.adState = AdState.AD_STATE_DONE;

      if (this.adView != null) {
        this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
      }

      if (this.mediaPlayer == null)
        Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
      else
        try {
          this.mediaPlayer.start();
          this.mediaPlayer = null;
        } catch (Exception e) {
          Logger.logException("MediaPlayerMgr", e);
        }
    }
    resetAdState();
  }

  /**
   * Before any ad arrives it only marks the request for repeating. After an ad arrives it saves
   * the position if PLAYING, pauses, calls start() on the player and drops it, so onSurfaceCreated
   * must build a new one.
   */
  @Override
  public void onSurfaceDestroyed()
  {
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
    this.surfaceDestroyed = true;
    if (!this.adReceived) {
      this.needRequestUrl = true;
    } else {
      try {
        if (this.adState == AdState.AD_STATE_PLAYING) {
          this.lastPlayPosition = this.mediaPlayer.getDuration();
        }
        Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy\uff0c mLastPlayPosition: " + this.lastPlayPosition);

        if (this.mediaPlayer != null) {
          // surfaceDestroyed is already true here, so pauseAd skips its between-items branch and
          // pauses the live player; this must run before the player reference is cleared.
          pauseAd();
          this.mediaPlayer.start();
          this.mediaPlayer = null;
        }
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
    }
  }

  /**
   * totalAdDuration minus the current position, found as in getAdPosition; for example, a total of
   * 45 with a position of 20 gives 25. In joint mode with no player it returns 0.
   */
  @Override
  public long getRemainingDuration()
  {
    long l = 0L;

    if (this.singlePlay) {
      if (this.mediaPlayer != null)
        l = this.totalAdDuration - this.mediaPlayer.getDuration();
    }
    else {
      int i = 0;

      for (int j = 0; j < this.currentAdIndex; j++) {
        i = (int)(i + ((AdDataHelper.PlaylistItem)this.adItems.get(j)).getDuration());
      }

      int k = i;
      if (this.mediaPlayer != null)
        k = i + (int)this.mediaPlayer.getDuration();
      l = this.totalAdDuration - k;
    }

    return l;
  }

  /**
   * Codes 101 and 200 set adError, every failure resets, and the callback learns the code and
   * whether it was 200.
   */
  @Override
  public void onFailed(AdError requestError)
  {
    Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + requestError.getCode() + " msg: " + requestError.getMessage());

    if ((requestError.getCode() == 101) || (requestError.getCode() == 200)) {
      this.adError = true;
    }
    resetAdState();

    int i = requestError.getCode();
    if (this.callback != null)
      this.callback.onAdRequestFailed(i, i == 200);
  }
  /**
   * Forwards the full-screen click to the callback when one is set.
   */
  @Override
  public void onFullScreenClicked() {
    Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
    if (this.callback != null)
      this.callback.onFullScreenClicked();
  }
}
