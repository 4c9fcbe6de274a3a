/*
 * Plays a post-roll advertisement for a video player. An AdView fetches the ad tracks and reports
 * back through this class as its event listener. The tracks become either one combined play URL or
 * a per-item list, optionally routed through the local download proxy, and are played on a player
 * created from the per-cid config. The state moves from CGIING in loadAd to CGIED in onReceiveAd,
 * then PREPARING when prepareAd or auto-prepare posts a play runnable to the event handler, then
 * PLAYING in startAd, and ends in DONE through resetAdState on close, cancel, failure or skip.
 * Surface destruction stops the player and keeps its position so that onSurfaceCreated can reopen
 * it, or reloads the ad if none had arrived yet.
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
import com.tencent.base.util.UinUtil;
import com.tencent.httpproxy.session.ProxyComponents;
import com.tencent.httpproxy.session.ProxyStatus;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.AdCaptureFactory;
import com.tencent.qqlive.mediaplayer.capture.AdCaptureHelper;
import com.tencent.qqlive.mediaplayer.capture.AdListener;
import com.tencent.qqlive.mediaplayer.config.ConfigManager;
import com.tencent.qqlive.mediaplayer.config.ConfigManager.CaptureFormat;
import com.tencent.qqlive.mediaplayer.config.ConfigManager.VideoConfig;
import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPostrollAdImpl implements AdEventListener, PostRollAdBase {
  /**
   * Receives ad outcomes; release sets it to null, so uses here check it first except in
   * onReturnClicked.
   */
  Callback callback;
  AdView adView;
  private Context context;
  private TVK_PlayerVideoInfo videoInfo;
  private String pageParam;
  private TVK_UserInfo userInfo;
  IVideoViewBase videoView;
  /**
   * Per-item playlist, used only when singlePlayMode is false and indexed by itemIndex.
   */
  List adItems;
  /**
   * Set true only when startAd moves PREPARED to PLAYING and cleared by resetAdState; isAdStopped
   * returns its negation.
   */
  private boolean adPlaying = false;
  /**
   * Set when playback resumes after the surface is recreated and cleared by the next startAd from
   * PREPARED; isContinuePlaying reports it.
   */
  boolean restartPending = false;
  /**
   * When true, the next onSurfaceCreated posts OpenPlayerRunnable and skips the resume logic;
   * loadAd clears it.
   */
  boolean pendingOpenPlayer = false;
  /**
   * Set by closeAdVideoBySurfaceDestroy and cleared by onSurfaceCreated or loadAd; while set,
   * startAd and pauseAd skip their PREPARING branch and reportPlayPosition returns 0.
   */
  boolean surfaceDestroyed = false;
  /**
   * Set when the surface dies before any ad data arrived, so onSurfaceCreated reissues loadAd
   * instead of reopening a player.
   */
  boolean closeAfterSurface = false;
  /**
   * Proxy play items parsed from the proxy playlist; resetAdState stops each one by its id parsed
   * as an int.
   */
  private ArrayList proxyTasks;
  /**
   * Sum of getKind() over all received tracks; getAdDuration returns it and release zeroes it.
   */
  int totalAdDuration;
  AdState adState;
  /**
   * Index into adItems of the item now playing; position methods add the durations of all items
   * before it.
   */
  int itemIndex;
  /**
   * Set by onFailed for error codes 101 or 200; onClickReturn informs the AdView of a skip only
   * while it is set.
   */
  private boolean fatalError;
  /**
   * Set by onPauseAdApplied and cleared by onResumeAdApplied; while set, the startAd resume paths
   * and onLandingViewClosed leave the player paused.
   */
  private boolean requestPaused = false;
  /**
   * Records a pause asked for while a later playlist item is still preparing; startAd and
   * resetAdState clear it.
   */
  boolean pendingPause = false;
  /**
   * Player position saved in closeAdVideoBySurfaceDestroy while PLAYING and used as the start
   * offset when onSurfaceCreated reopens the player.
   */
  private long lastPlayPosition;
  /**
   * Combined play URL for all tracks, used only when singlePlayMode is true.
   */
  String adUrl;
  IPlayerBase player;
  /**
   * Static, so one value is shared by every instance; onReceiveAd can only set it to false, and no
   * code in this class sets it back to true. When true, the combined adUrl and doPlayForJointPlay
   * are used; when false, adItems and doPlayForSinglePlay are used.
   */
  static boolean singlePlayMode = true;
  /**
   * Player event listener, also passed to the capture helper so capture results arrive through it.
   */
  AdListener playerListener;
  private EventHandler eventHandler;
  /**
   * True once onReceiveAd got non-null tracks; it decides whether a destroyed surface stops a
   * player or only flags a reload.
   */
  private boolean adReceived;

  public VideoPostrollAdImpl(Context context, IVideoViewBase videoView, Object adMarker) {
    this.adState = AdState.AD_STATE_NONE;
    this.fatalError = false;
    this.adReceived = false;
    this.playerListener = new AdListenerImpl(this);
    this.context = context;
    this.videoView = videoView;

    // The handler is bound to the main looper whenever one exists, so every runnable this class
    // posts runs on that thread.
    Looper eventLooper = Looper.getMainLooper();
    if (eventLooper != null) {
      this.eventHandler = new EventHandler(this, eventLooper);
    } else {
      eventLooper = Looper.myLooper();
      if (eventLooper != null) {
        Looper.prepare();
        this.eventHandler = new EventHandler(this, eventLooper);
        Looper.loop();
      } else {
        Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
            "VideoPostrollAdImpl, mEventHandler is NULL");
        this.eventHandler = null;
      }
    }

    // A non-null video view is cast to ViewGroup, so it must be one; the AdView then uses the root
    // view's context instead of the one passed in.
    Context ctx = this.context;
    if (this.videoView != null) {
      ctx = ((ViewGroup) this.videoView).getRootView().getContext();
    }

    this.adView = new AdView(ctx);
    this.adView.setAdListener(this);
    // A failure here, including a ClassCastException when adMarker is not an AdMarker, is only
    // logged and construction continues.
    try {
      this.adView.setAdServieHandler((AdMarker) adMarker);
    } catch (Exception e) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "setAdServerHandler, error,: " + e.toString());
    }
    this.itemIndex = 0;
  }

  /**
   * Resets the per-load flags and builds an AdRequest from the video and user info, then asks the
   * AdView to load it. The result arrives later in onReceiveAd or onFailed.
   */
  @Override
  public void loadAd(TVK_PlayerVideoInfo info, String format, TVK_UserInfo userInfo) {
    this.videoInfo = info;
    this.pageParam = format;
    this.userInfo = userInfo;
    this.pendingOpenPlayer = false;
    this.surfaceDestroyed = false;
    this.adReceived = false;
    this.closeAfterSurface = false;
    this.restartPending = false;

    // The cid is sent empty when it equals the vid; the config lookup below still uses the
    // original cid from videoInfo.
    String vid = this.videoInfo.getVid();
    String cid = this.videoInfo.getCid();
    if ((vid != null) && (vid.equals(cid))) {
      cid = "";
    }

    VideoConfig config = ConfigManager.getConfig(this.videoInfo.getCid());
    config.refresh();
    // With no config fetch needed, no request is made and adState keeps its previous value, so
    // neither onReceiveAd nor onFailed follows this call.
    if (!config.needGetConfig) {
      Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
          "load postroll Ad, config need not get, vid: " + vid + " cid: " + cid + ", uin: "
              + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip());
      return;
    }
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "load postroll Ad, vid: " + vid + " cid: " + cid + ", uin: " + this.userInfo.getUin()
            + ", isVip: " + this.userInfo.isVip());

    // Only state change before the request; isAdReady stays false until onReceiveAd moves it to
    // CGIED.
    this.adState = AdState.AD_STATE_CGIING;

    PlaylistUtils.prepareVideo(info);
    AdRequest request = new AdRequest(vid, cid, 3);
    request.reportVid(this.userInfo.getUin());
    // With an access token, the cookie is openid, access_token, oauth_consumer_key and pf joined
    // by semicolons, with any login cookie appended after one more semicolon.
    if (!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
      String cookie = "openid=" + this.userInfo.getOpenId() + ";access_token="
          + this.userInfo.getAccessToken() + ";oauth_consumer_key="
          + this.userInfo.getOauthConsumeKey() + ";pf=" + this.userInfo.getPf();
      if (!TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
        cookie = cookie + ";" + this.userInfo.getLoginCookie();
      }
      request.setLoginCookie(cookie);
    } else {
      request.setLoginCookie(this.userInfo.getLoginCookie());
    }
    request.setFormat(format);
    request.setAdType(info.getTypeID());
    request.setUin(UinUtil.getUin(this.context));
    request.setExtraParam(NetworkUtil.getExtraParam());
    request.setSourceUrl(NetworkUtil.getSourceUrl());
    request.setExtraMap(info.getAdRequestParamMap());

    // Play type 1 only sets the live flag; otherwise, hot-point videos get mode 4 and a disabled
    // cache gets mode 3.
    if (1 == info.getPlayType()) {
      request.setLive(1);
    } else {
      // needGetConfig is known true after the early return above, so cacheEnabled alone chooses
      // between the cached modes 1 and 2.
      if ((3 != info.getPlayType()) && (4 != info.getPlayType())) {
        if (info.isHotPointVideo()) {
          request.setPlayMode(4);
        } else if (config.needGetConfig && config.cacheEnabled) {
          request.setPlayMode(1);
        } else {
          request.setPlayMode(3);
        }
      } else {
        if (info.isHotPointVideo()) {
          request.setPlayMode(4);
        } else if (config.needGetConfig && config.cacheEnabled) {
          request.setPlayMode(2);
          String vinfo = vid + "." + format;
          // For play types 3 and 4 the proxy task for "vid.format" is looked up, and when found
          // its status replaces the login cookie set above.
          ProxyStatus status = ProxyComponents.getTaskManager().findStatus(vinfo);
          if (status != null)
            request.setLoginCookie(status.getStatus());
        } else {
          request.setPlayMode(3);
        }
      }
    }
    // pu is 0 with neither access token nor login cookie, 2 for a VIP with credentials, and 1
    // otherwise; a VIP without credentials still gets 0.
    if ((TextUtils.isEmpty(this.userInfo.getAccessToken()))
        && (TextUtils.isEmpty(this.userInfo.getLoginCookie()))) {
      request.setPu(0);
    } else if (this.userInfo.isVip()) {
      request.setPu(2);
    } else {
      request.setPu(1);
    }

    // release sets adView to null, so it is rebuilt here with the same context rule as the
    // constructor.
    if (this.adView == null) {
      Context ctx = this.context;
      if (this.videoView != null) {
        ctx = ((ViewGroup) this.videoView).getRootView().getContext();
      }
      this.adView = new AdView(ctx);
      this.adView.setAdListener(this);
    }
    // The listener is set again because release detaches it while the AdView may still exist
    // elsewhere.
    this.adView.setAdListener(this);

    if (info.isMiniWindow()) {
      this.adView.setMiniView(true);
    } else {
      this.adView.setMiniView(false);
    }
    this.adView.loadAd(request);
  }

  /**
   * Only stores the new user; it takes effect on the next loadAd, and the log masks the login
   * cookie.
   */
  @Override
  public void updateUserInfo(TVK_UserInfo userInfo) {
    this.userInfo = userInfo;
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "updateUserInfo, uin: " + this.userInfo.getUin() + " cookie: "
            + (TextUtils.isEmpty(this.userInfo.getLoginCookie()) ? "" : "***") + ", vip: "
            + this.userInfo.isVip());
  }

  @Override
  public void setMiniView(boolean mMiniBtnVisible) {
    if (this.adView != null)
      this.adView.setMiniView(mMiniBtnVisible);
  }

  /**
   * Detaches the AdView so no more events reach this object and drops the callback; the player and
   * adState are left as they are.
   */
  @Override
  public void release() {
    if (this.adView != null) {
      this.adView.setAdListener(null);
      this.adView = null;
    }
    this.totalAdDuration = 0;
    this.callback = null;
  }

  /**
   * Used only when autoPrepare is off, because onReceiveAd already prepares otherwise; it requires
   * CGIED, the state onReceiveAd sets.
   */
  @Override
  public void prepareAd() {
    if (!CaptureFormat.autoPrepare) {
      if (AdState.AD_STATE_CGIED != this.adState) {
        Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, state is error!");
        return;
      }

      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "preparedAd ");

      this.adState = AdState.AD_STATE_PREPARING;
      if (singlePlayMode) {
        doPlayForJointPlay();
      } else {
        doPlayForSinglePlay();
      }
    }
  }

  /**
   * Handles three cases: the first start from PREPARED, a direct start of a later playlist item
   * while PREPARING, and a resume while PLAYING. Any other state only logs.
   */
  @Override
  public void startAd() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "startAd, mIsRequestPause: " + this.requestPaused);
    if (this.adState == AdState.AD_STATE_PREPARED) {
      if ((this.adView == null) || (this.player == null)) {
        Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
            "startAd, mAdView or mMediaPlayer is null");
        return;
      }
      // While a landing page is shown the state stays PREPARED, so a later startAd can still begin
      // playback.
      if (this.adView.hasLandingView()) {
        Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
            "startAd, have midPage, return");
        return;
      }
      if (this.restartPending) {
        this.restartPending = false;
      }

      this.adState = AdState.AD_STATE_PLAYING;
      this.adPlaying = true;

      // The AdView overlay is attached by the concrete view type; any other view type only logs,
      // and the player still starts.
      if (this.adView != null) {
        if ((this.videoView != null) && ((this.videoView instanceof TVK_PlayerVideoView))) {
          this.adView.attachToPlayer((TVK_PlayerVideoView) this.videoView);
        } else if ((this.videoView != null)
            && ((this.videoView instanceof TVK_PlayerVideoView_Scroll))) {
          this.adView.attachToScrollPlayer((TVK_PlayerVideoView_Scroll) this.videoView);
        } else {
          Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
        }
      }
      if (this.player != null) {
        try {
          if (!requestPaused) {
            this.player.start();
          }
        } catch (Exception e) {
          Logger.log("MediaPlayerMgr", e);
        }
      }
    } else if ((this.adState == AdState.AD_STATE_PREPARING) && (!this.surfaceDestroyed)
        && (this.itemIndex >= 1)) {
      // Covers later items of the per-item playlist, itemIndex 1 or more, with a live surface; any
      // start failure is reported as error 2012 with the played duration, after resetting the
      // state.
      this.pendingPause = false;
      try {
        this.player.start();
        this.adState = AdState.AD_STATE_PLAYING;
      } catch (Exception e) {
        Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception");
        e.printStackTrace();
        int duration = 0;
        if (this.adView != null) {
          duration = this.adView.getAdPlayedDuration();
          this.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
        }
        resetAdState();
        if (this.callback != null)
          this.callback.onAdError(2012, duration);
      }
    } else {
      // Resume path: it is refused while a landing page is shown, and requestPaused keeps the
      // player paused.
      if ((this.adState == AdState.AD_STATE_PLAYING) && (this.player != null)) {
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "resumeAd, mIsRequestPause: " + this.requestPaused);
        if ((this.adView == null) || (this.adView.hasLandingView())) {
          Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
              "resumeAd, have midPage, return");
          return;
        }

        try {
          if (!requestPaused)
            this.player.start();
        } catch (Exception e) {
          Logger.log("MediaPlayerMgr", e);
        }
        return;
      }
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "resumeAd, state error or mediaPlayer is null");
    }
  }

  /**
   * While a later playlist item is preparing, the pause is only recorded in pendingPause; while
   * PLAYING the player pauses at once.
   */
  @Override
  public void pauseAd() {
    if ((this.adState == AdState.AD_STATE_PREPARING) && (!this.surfaceDestroyed)
        && (this.itemIndex >= 1)) {
      this.pendingPause = true;
    } else if ((this.adState == AdState.AD_STATE_PLAYING) && (this.player != null)) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
      try {
        this.player.pause();
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      }
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "pauseAd, state error or mediaPlayer is null");
    }
  }

  /**
   * If no ad data has arrived, the surface loss only schedules a reload. Otherwise the position is
   * saved while PLAYING, and the player is paused, stopped and dropped while adState is kept for
   * onSurfaceCreated.
   */
  @Override
  public void closeAdVideoBySurfaceDestroy() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "CloseAdVideoBySurfaceDestroy");
    this.surfaceDestroyed = true;
    if (!this.adReceived) {
      this.closeAfterSurface = true;
    } else
      try {
        if (this.adState == AdState.AD_STATE_PLAYING) {
          this.lastPlayPosition = this.player.getCurrentPosition();
        }
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "CloseAdVideoBySurfaceDestroy\uff0c mLastPlayPosition: " + this.lastPlayPosition);
        if (this.player != null) {
          pauseAd();
          this.player.stop();
          this.player = null;
        }
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      }
  }

  /**
   * Informs the AdView of a user return and stops the player only when the ad is active, that is,
   * not DONE or NONE. resetAdState runs in every case, so even NONE ends as DONE.
   */
  @Override
  public void closeAd() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAd");

    if ((this.adState != AdState.AD_STATE_DONE) && (this.adState != AdState.AD_STATE_NONE)) {
      this.adState = AdState.AD_STATE_DONE;

      if (this.adView != null) {
        this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
      }

      if (this.player == null) {
        Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
            "CloseAd, mMediaPlayer is null");
      } else {
        try {
          this.player.stop();
          this.player = null;
        } catch (Exception e) {
          Logger.log("MediaPlayerMgr", e);
        }
      }
    }

    resetAdState();
  }

  /**
   * Same steps as closeAd, but reports REQUEST_TIMEOUT as the close reason.
   */
  @Override
  public void cancelAd() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "cancelAd");

    if ((this.adState != AdState.AD_STATE_DONE) && (this.adState != AdState.AD_STATE_NONE)) {
      this.adState = AdState.AD_STATE_DONE;

      if (this.adView != null)
        this.adView.informAdSkipped(AdCloseReason.REQUEST_TIMEOUT);

      if (this.player == null) {
        Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
            "CloseAd, mMediaPlayer is null");
      } else {
        try {
          this.player.stop();
          this.player = null;
        } catch (Exception e) {
          Logger.log("MediaPlayerMgr", e);
        }
      }
    }

    resetAdState();
  }

  @Override
  public int getDevice() {
    return NetworkUtils.getDeviceType();
  }

  /**
   * The checks run in order: a pending open is posted first, then a recreated surface either
   * reloads the ad or reopens the player at lastPlayPosition, and otherwise nothing happens.
   */
  @Override
  public void onSurfaceCreated() {
    int duration;
    if (this.pendingOpenPlayer) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
      this.pendingOpenPlayer = false;
      this.eventHandler.post(new OpenPlayerRunnable(this));
      return;
    }

    if (this.surfaceDestroyed) {
      this.surfaceDestroyed = false;
      if (this.closeAfterSurface) {
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "OnSurfaceCreate, ContinuePlay, need get url");

        // No ad had arrived before the surface died, so the whole request is repeated with the
        // stored video, format and user info.
        loadAd(this.videoInfo, this.pageParam, this.userInfo);

        this.restartPending = true;
        if (this.callback != null)
          this.callback.onAdStarted();
      } else {
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
                + this.lastPlayPosition);

        // Reopens the same ad at the saved offset. singlePlayMode picks between the combined URL
        // and the current item's URL, passing 99 or 6 as the fourth argument.
        this.restartPending = true;

        this.adState = AdState.AD_STATE_PREPARING;
        if (this.callback != null) {
          this.callback.onAdStarted();
        }
        try {
          createPlayer();

          if (singlePlayMode) {
            this.player.openUrl(this.adUrl, null, 2, 99, this.lastPlayPosition, 0L, false);
          } else {
            this.player.openUrl(((PlaylistItem) this.adItems.get(this.itemIndex)).getUrl(), null, 2,
                6, this.lastPlayPosition, 0L, false);
          }
        } catch (Exception e) {
          Logger.log("MediaPlayerMgr", e);
          Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
              "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());

          // Failure to reopen is handled like a failed start: the played duration is read,
          // PLAY_FAILED is reported, and error 2012 goes to the callback.
          duration = 0;
          if (this.adView != null) {
            duration = this.adView.getAdPlayedDuration();
            this.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
          }

          resetAdState();

          if (this.callback != null) {
            this.callback.onAdError(2012, duration);
          }
        }
      }
      return;
    }

    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "OnSurfaceCreate, ContinuePlay, do nothing");
  }

  @Override
  public boolean isAdMidPagePresent() {
    boolean midPagePresent = false;
    if (this.adView == null)
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "Ad IsAdMidPagePresent adview is null");
    else {
      midPagePresent = this.adView.hasLandingView();
    }
    return midPagePresent;
  }

  /**
   * Dismissing the landing page also restarts the player directly when one exists.
   */
  @Override
  public void removeAdMidPage() {
    if (this.adView == null) {
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "Ad RemoveAdMidPage adview is null");
    } else if (this.adView.hasLandingView()) {
      this.adView.dismissLandingView();
      try {
        if (this.player != null)
          this.player.start();
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      }
    }
  }

  @Override
  public boolean isContinuePlaying() {
    return this.restartPending;
  }

  /**
   * Reflects adPlaying, not the player, so it is true before startAd and again after any reset.
   */
  @Override
  public boolean isAdStopped() {
    return !this.adPlaying;
  }

  /**
   * Both queries return false when no player exists.
   */
  @Override
  public boolean isAdPlaying() {
    return this.player == null ? false : this.player.isPlaying();
  }

  @Override
  public boolean isAdPaused() {
    return this.player == null ? false : this.player.isPaused();
  }

  @Override
  public void notifyVideoFinished() {
    if (this.adView != null) {
      this.adView.informVideoFinished();
    }
  }

  @Override
  public long getAdDuration() {
    return this.totalAdDuration;
  }

  /**
   * Position across the whole ad. In per-item mode it adds the durations of the items before
   * itemIndex; for example, with a first item of 15000 and itemIndex 1 at player position 3000, it
   * returns 18000.
   */
  @Override
  public long getAdCurrentPosition() {
    int offset = 0;
    long position;
    if (singlePlayMode) {
      position = this.player == null ? 0L : this.player.getCurrentPosition();
    } else {
      for (int i = 0; i < this.itemIndex; i++) {
        offset = (int) (offset + ((PlaylistItem) this.adItems.get(i)).getDuration());
      }

      position = this.player == null ? offset : offset + (int) this.player.getCurrentPosition();
    }
    return position;
  }

  /**
   * Same sum as getAdCurrentPosition, but it returns 0 once the ad is DONE or while the surface is
   * destroyed.
   */
  @Override
  public int reportPlayPosition() {
    int offset = 0;
    if (this.adState != AdState.AD_STATE_DONE) {
      if (!this.surfaceDestroyed) {
        if (singlePlayMode) {
          offset = this.player == null ? 0 : (int) this.player.getCurrentPosition();
        } else {
          for (int i = 0; i < this.itemIndex; i++) {
            offset = (int) (offset + ((PlaylistItem) this.adItems.get(i)).getDuration());
          }
          if (this.player != null)
            offset += (int) this.player.getCurrentPosition();
        }
      }
    }
    return offset;
  }

  /**
   * Throws IllegalStateException unless PLAYING with a player. Non-positive sizes fall back to the
   * video's own size, and the position is the current player's, relative to the current item's URL
   * in per-item mode.
   */
  @Override
  public int captureImageInTime(int captureWidth, int captureHeight) throws IllegalAccessException {
    if ((this.adState != AdState.AD_STATE_PLAYING) || (this.player == null)) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "CaptureImageInTime, mediaplayer is not running");
      throw new IllegalStateException("ad mediaplayer is not running");
    }

    long position = this.player.getCurrentPosition();

    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
        "CaptureImageInTime, width:" + captureWidth + " height:" + captureHeight + " position: "
            + position);

    if ((captureWidth <= 0) || (captureHeight <= 0)) {
      captureWidth = this.player.getVideoWidth();
      captureHeight = this.player.getVideoHeight();
    }

    String adUrl = "";
    if (singlePlayMode)
      adUrl = this.adUrl;
    else {
      adUrl = ((PlaylistItem) this.adItems.get(this.itemIndex)).getUrl();
    }

    int requestId;
    // A null helper or a negative request id is turned into IllegalAccessException; otherwise the
    // request id is returned and results reach playerListener.
    AdCaptureHelper helper = AdCaptureFactory.create(this.context);
    if (helper != null) {
      requestId = helper.capture(this.playerListener, adUrl, 99,
          position, captureWidth, captureHeight, CaptureFormat.captureFormat);
    } else
      throw new IllegalAccessException("Device not support");

    if (requestId < 0) {
      throw new IllegalAccessException("Create capture image class failed");
    }
    return requestId;
  }

  @Override
  public void setCallback(PostRollAdBase.Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onFullScreenClicked() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
    if (this.callback != null)
      this.callback.onFullScreenClicked();
  }

  /**
   * Turns the tracks into playable URLs and moves to CGIED, then prepares at once when autoPrepare
   * is set. Null tracks end the ad and post NoAdRunnable to the handler.
   */
  @Override
  public void onReceiveAd(TrackRecord[] items, int retCode) {
    if (items == null) {
      Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, array is null");

      if (this.adView != null) {
        this.adView.close();
        this.adView.informAdSkipped(AdCloseReason.OTHER_REASON);
      }

      resetAdState();

      this.eventHandler.post(new NoAdRunnable(this));
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: "
          + retCode + ", itmes: " + items.length + ", isWarner: " + this.adView.isWarnerType());
      // needProxy stays true only if every track reports isReported; a single unreported track
      // clears it and allows the proxy path.
      boolean needProxy = true;

      this.adReceived = true;
      this.totalAdDuration = 0;

      // Collects the first element of each track's getItems() for the callback, while getKind()
      // values are summed into totalAdDuration.
      List itemDurationList = new ArrayList();
      for (int i = 0; i < items.length; i++) {
        this.totalAdDuration += items[i].getKind();

        itemDurationList.add(items[i].getItems().get(0));
        if (!items[i].isReported())
          needProxy = false;
      }

      // Any of these three config or device checks failing switches the shared mode to per-item
      // playback for this and later ads.
      VideoConfig config = ConfigManager.getConfig(this.videoInfo.getCid());
      if ((!config.selfPlayerEnabled) || (!NetworkUtil.isSelfPlayerSupported(this.context))
          || (!config.singlePlayEnabled)) {
        singlePlayMode = false;
      }

      if (this.callback != null) {
        this.callback.onAdReceived(itemDurationList, this.totalAdDuration);
      }
      // CGIED is set before building the URLs; a build exception below resets the state to DONE
      // and reports error 999.
      this.adState = AdState.AD_STATE_CGIED;
      try {
        // Direct URLs are used when all tracks are reported, the download proxy is disabled, or
        // the proxy service is unavailable; an empty track array takes this path with a duration
        // of 0.
        if ((needProxy) || (!config.enableDownloadProxy)
            || (!ProxyComponents.getService().isAvailable())) {
          if (singlePlayMode)
            this.adUrl = PlaylistUtils.buildPlayUrl(items);
          else {
            this.adItems = PlaylistUtils.buildItemList(items);
          }
        } else {
          Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
              "use download local proxy ");

          ProxyComponents.getService().setCookie(this.userInfo.getLoginCookie());
          ProxyComponents.getService().setParams(101, 6);

          // When the proxy returns an empty playlist, the direct URLs are built instead; otherwise
          // the parsed proxy tasks are kept so resetAdState can stop them.
          String playlist = PlaylistUtils.buildProxyUrl(items);
          playlist = ProxyComponents.getProxyPlayer().startAdvPlay(playlist);

          if (singlePlayMode) {
            if (TextUtils.isEmpty(playlist)) {
              this.adUrl = PlaylistUtils.buildPlayUrl(items);
            } else {
              this.proxyTasks = PlaylistUtils.parsePlaylist(playlist);
              this.adUrl = PlaylistUtils.buildPlayUrl(items, this.proxyTasks);
            }
          } else if (TextUtils.isEmpty(playlist)) {
            this.adItems = PlaylistUtils.buildItemList(items);
          } else {
            this.proxyTasks = PlaylistUtils.parsePlaylist(playlist);
            this.adItems = PlaylistUtils.buildItemList(items, this.proxyTasks);
          }
        }
      } catch (Exception e) {
        Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
            "onReceiveAd, pack Exception");
        if (this.adView != null) {
          this.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
        }
        if (this.callback != null) {
          this.callback.onAdError(999, 0);
        }
        resetAdState();
        return;
      }
      if (CaptureFormat.autoPrepare) {
        this.adState = AdState.AD_STATE_PREPARING;
        if (singlePlayMode)
          doPlayForJointPlay();
        else
          doPlayForSinglePlay();
      }
    }
  }

  /**
   * Resets the state, then posts ErrorRunnable with the error code to the event handler, so the
   * failure is reported on the handler's thread.
   */
  @Override
  public void onFailed(AdError error) {
    Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
        "onFailed, errcode: " + error.getCode() + " msg: " + error.getMessage());

    if ((error.getCode() == 101) || (error.getCode() == 200)) {
      this.fatalError = true;
    }

    resetAdState();
    this.eventHandler.post(new ErrorRunnable(this, error.getCode()));
  }

  /**
   * Pauses the ad while a landing page opens; the callback is told first, even when no player
   * exists.
   */
  @Override
  public void onLandingViewWillPresent() {
    if (this.callback != null)
      this.callback.onLandingWillPresent();
    if (this.player == null) {
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "onLandingViewWillPresent, mediaPlayer is null");
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "onLandingViewWillPresent,");
      try {
        this.player.pause();
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      }
    }
  }

  @Override
  public void onLandingViewPresented() {
  }

  /**
   * Resumes unless requestPaused is set, and notifies the callback of the closed landing page only
   * when a player exists.
   */
  @Override
  public void onLandingViewClosed() {
    if (this.player == null) {
      Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr",
          "onLandingViewClosed, mediaPlayer is null");
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed,");
      try {
        if (!requestPaused)
          this.player.start();
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      }
      if (this.callback != null)
        this.callback.onLandingClosed();
    }
  }

  /**
   * The AdView video duration is compared with minVideoSkipDuration. At or above it,
   * onAdSkip(false) only reports the click. Below it, the ad is stopped and onAdSkip(true) is sent
   * unless it is a warner ad and warner skip is allowed.
   */
  @Override
  public void onSkipAdClicked() {
    if (this.adView == null) {
      Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
          "onSkipAdClicked adview is null");
    } else {
      VideoConfig config = ConfigManager.getConfig(this.videoInfo.getCid());
      if (config == null) {
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "onSkipAdClicked, config is null ");
      } else {
        int duration = this.adView.getVideoDuration();
        Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
            "onSkipAdClicked, videoDuration: " + duration + " isWarnerVideo: "
                + this.adView.isWarnerType() + "minvideosize_skip: " + config.minVideoSkipDuration);

        int adDuration = this.adView.getAdPlayedDuration();
        if (duration >= config.minVideoSkipDuration) {
          if (this.callback != null)
            this.callback.onAdSkip(adDuration, false, this.adView.isWarnerType());
        } else if ((!this.adView.isWarnerType()) || (!config.warnerSkipAllowed)) {
          // The finally block resets the state and notifies the callback even when stopping the
          // player throws.
          this.adView.informAdSkipped(AdCloseReason.USER_SKIP);
          try {
            this.player.stop();
            this.player = null;
          } catch (Exception e) {
            Logger.log("MediaPlayerMgr", e);
          } finally {
            resetAdState();

            if (this.callback != null)
              this.callback.onAdSkip(adDuration, true, this.adView.isWarnerType());
          }
        } else if (this.callback != null) {
          this.callback.onAdSkip(adDuration, false, this.adView.isWarnerType());
        }
      }
    }
  }

  /**
   * Orientation value 2 is Android's landscape constant, so in landscape the click only exits full
   * screen. Otherwise the ad is stopped and closed, and the finally block resets the state and
   * reports the duration read before any failure.
   */
  @Override
  public void onReturnClicked() {
    if (this.context.getResources().getConfiguration().orientation == 2) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
      if (this.callback != null)
        this.callback.onExitFullScreen();
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
      int duration = 0;
      try {
        duration = this.adView.getAdPlayedDuration();
        this.player.stop();
        this.player = null;
        this.adView.close();
        this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
      } catch (Exception e) {
        Logger.log("MediaPlayerMgr", e);
      } finally {
        resetAdState();

        this.callback.onAdReturn(duration);
      }
    }
  }

  public void onIvbDestoryed()
  {
  }

  public void onWarnerTipClick() {
    Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");

    if (this.callback != null)
      this.callback.onWarnerTipClick();
  }

  public void onGetBreaktime(List list)
  {
  }

  public void onGetIvbBreaktime(List list)
  {
  }

  /**
   * Reports a user return to the AdView only after a fatal error recorded by onFailed.
   */
  @Override
  public void onClickReturn()
  {
    if ((this.adView != null) && (this.fatalError)) {
      Logger.log("VideoPostrollAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickReturn");
      this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
    }
  }

  /**
   * Sets requestPaused so the later start paths keep the player paused, and pauses any current
   * player.
   */
  public void onPauseAdApplied()
  {
    Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");

    this.requestPaused = true;
    if (this.player != null)
      try {
        this.player.pause();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Clears requestPaused and restarts any current player directly, whatever the ad state.
   */
  public void onResumeAdApplied()
  {
    Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");

    this.requestPaused = false;
    if (this.player != null)
      try {
        this.player.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Player opening is posted to the event handler rather than run inline; nothing is posted once
   * the ad is DONE.
   */
  private void doPlayForJointPlay()
  {
    if (this.adState == AdState.AD_STATE_DONE) {
      Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
          "doPlayForJointPlay, is closed");
      return;
    }
    this.eventHandler.post(new JointPlayRunnable(this));
  }

  /**
   * Per-item counterpart of doPlayForJointPlay, with the same DONE guard.
   */
  final void doPlayForSinglePlay()
  {
    if (this.adState == AdState.AD_STATE_DONE) {
      Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
          "doPlayForSinglePlay, is closed");
      return;
    }
    this.eventHandler.post(new SinglePlayRunnable(this));
  }

  /**
   * Stops every proxy task, marks the ad DONE and clears the play flags and the item index. It
   * does not stop the player, so callers stop it first where needed.
   */
  final void resetAdState() {
    if (this.proxyTasks != null) {
      Iterator it = this.proxyTasks.iterator();
      while (it.hasNext()) {
        PlayItem item = (PlayItem) it.next();
        ProxyComponents.getProxyPlayer().stopPlay(Integer.parseInt(item.getId()));
      }
    }
    this.adState = AdState.AD_STATE_DONE;
    this.adPlaying = false;
    this.pendingPause = false;
    this.itemIndex = 0;
  }

  /**
   * The system player gets init() here and the self player does not. Both get the same timeout for
   * keys 2 and 4, in milliseconds, so timeoutSec 10 becomes "10000", and the buffer size for key
   * 3.
   */
  final void createPlayer() {
    int type = 1;
    VideoConfig config = ConfigManager.getConfig(this.videoInfo.getCid());
    // type becomes 2, the self player, only when the config enables it and the device supports it.
    if ((config.selfPlayerEnabled) && (NetworkUtil.isSelfPlayerSupported(this.context))) {
      type = 2;
    }

    if (1 == type) {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "createPlayer, create system player");
      this.player = PlayerFactory.createSystemPlayer(this.context, this.eventHandler,
          this.videoView);
      this.player.init();
    } else {
      Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
          "createPlayer, create self player");
      this.player = PlayerFactory.createSelfPlayer(this.context, this.eventHandler,
          this.videoView);
    }
    this.player.setPlayerConfig(2, String.valueOf(config.timeoutSec * 1000));
    this.player.setPlayerConfig(3, String.valueOf(config.bufferSize));
    this.player.setPlayerConfig(4, String.valueOf(config.timeoutSec * 1000));
  }

  /**
   * True while ad data is in hand but playback has not yet begun: CGIED, PREPARING or PREPARED.
   */
  @Override
  public boolean isAdReady() {
    return (AdState.AD_STATE_CGIED == this.adState) || (AdState.AD_STATE_PREPARING == this.adState)
      || (AdState.AD_STATE_PREPARED == this.adState);
  }
}
