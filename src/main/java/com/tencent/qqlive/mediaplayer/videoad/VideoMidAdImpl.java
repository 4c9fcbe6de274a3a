/*
 * Runs one mid-roll video ad inside a host container view. loadMidAd builds an AdRequest from the
 * video and user info and passes it to an AdView. Surface callbacks then either post a delayed
 * PlayRunnable through scheduleStart or reopen a player at a saved position. startAd moves a
 * PREPARED ad to PLAYING and starts the player, and CloseAdVideo or reset ends it in
 * AD_STATE_DONE. The helper listeners, callback and runnables each receive this instance and share
 * its package-visible fields and its eventHandler, so the state and flags below are read and
 * written from more than one place.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ad.page.AdCloseReason;
import com.tencent.ad.page.AdCountView;
import com.tencent.ad.page.AdEventListener;
import com.tencent.ad.page.AdMarker;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.page.AdView;
import com.tencent.base.utils.DeviceInfo;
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
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.VideoViewCallback;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.util.ArrayList;
import java.util.List;

public class VideoMidAdImpl
  implements MidRollAdBase
{
  /**
   * Session key taken from the last AdRequest after loadAd; it stays null until loadMidAd has run
   * once.
   */
  private String sessionKey;
  AdEventHandler eventHandler;
  IVideoViewBase videoView;
  AdView adView;
  AdCountView countView;
  Context context;
  int index;
  TVK_UserInfo userInfo;
  TVK_PlayerVideoInfo videoInfo;
  String format;
  AdListener midAdListener;
  IPlayerBase player;
  IVideoViewBase container;
  String url;
  /**
   * Proxy play items; reset parses each one's play id as an int and stops that proxy playback.
   */
  ArrayList playItems;
  /**
   * Playlist used when singlePlay is false; playlistIndex picks the item whose URL is opened or
   * captured.
   */
  List playlist;
  int playlistIndex;
  /**
   * Position that dealOnSurfaceCreate passes to openPlayer when an interrupted ad is continued.
   */
  long startPosition;
  long adPosition = 0L;
  boolean singlePlay = true;
  boolean restarting = false;
  private boolean adPlaying = false;
  /**
   * Countdown length in milliseconds, set by loadMidAd; zero or less makes isDurationEmpty true,
   * which changes how surfaceCreate and onSurfaceReady start play.
   */
  long adDurationMs = 0L;
  boolean paused = false;
  boolean loadPending = false;
  /**
   * One-shot flags that dealOnSurfaceCreate reads and clears: open a new player, or continue an
   * interrupted ad, with needGetUrl choosing a full reload.
   */
  boolean openPlayerOnCreated = false;
  boolean continuePlay = false;
  boolean needGetUrl = false;
  /**
   * Lifecycle state; startAd starts only from PREPARED, pauseAd and capture need PLAYING, and the
   * doPlay helpers skip once it is DONE.
   */
  AdState state = AdState.AD_STATE_NONE;
  boolean surfaceReady = false;
  /**
   * When set, startAd still marks the ad as PLAYING but does not start the player.
   */
  boolean requestPause = false;
  /**
   * Each listener, callback and runnable holds this instance so it can reach the shared fields.
   */
  private AdEventListener adEventListener = new AdViewListenerImpl(this);
  AdCaptureHelper.AdListener playerListener = new AdPlayerListenerImpl(this);
  private VideoViewCallback viewCallback = new AdViewCallbackImpl(this);
  private Runnable playRunnable = new PlayRunnable(this);
  
  public VideoMidAdImpl(Context hostContext, IVideoViewBase containerView, Object serviceHandler)
  {
    this.context = hostContext;
    this.container = containerView;
    // Below API 14 the plain TVK_PlayerVideoView is used, otherwise the scrolling variant; both
    // take focus so they can receive key input.
    if (Build.VERSION.SDK_INT < 14)
    {
      this.videoView = new TVK_PlayerVideoView(hostContext, false, true);
      ((TVK_PlayerVideoView)this.videoView).setFocusable(true);
      ((TVK_PlayerVideoView)this.videoView).requestFocus();
    }
    else
    {
      this.videoView = new TVK_PlayerVideoView_Scroll(hostContext);
      ((TVK_PlayerVideoView_Scroll)this.videoView).setFocusable(true);
      ((TVK_PlayerVideoView_Scroll)this.videoView).requestFocus();
    }
    this.videoView.setViewCallBack(this.viewCallback);
    // -1 is MATCH_PARENT for both sizes and 17 is Gravity.CENTER, so the ad view fills the
    // container and stays centred.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    layoutParams.gravity = 17;
    ((ViewGroup)this.container).addView((View)this.videoView, layoutParams);
    // Player and ad events go to a handler on the main looper, so posted runnables run on the UI
    // thread.
    Looper eventLooper = Looper.getMainLooper();
    if (eventLooper != null)
    {
      this.eventHandler = new AdEventHandler(this, eventLooper);
    }
    else
    {
      eventLooper = Looper.myLooper();
      if (null != eventLooper)
      {
        Looper.prepare();
        this.eventHandler = new AdEventHandler(this, eventLooper);
        Looper.loop();
      }
      else
      {
        // With no looper the handler stays null, and scheduleStart, the doPlay helpers and
        // off-thread reset all post to it.
        Logger.log("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "VideoAdImpl, mEventHandler is NULL");
        this.eventHandler = null;
      }
    }
    Object adViewContext = this.context;
    
    // videoView is assigned on both SDK branches above, so AdView is always built with the context
    // of the view hierarchy the ad view was just added to.
    adViewContext = this.videoView != null ? ((ViewGroup)this.videoView).getRootView().getContext() : adViewContext;
    
    this.adView = new AdView((Context)adViewContext);
    this.adView.setAdListener(this.adEventListener);
    try
    {
      // A serviceHandler that is not an AdMarker throws ClassCastException here; it is logged and
      // construction goes on without a service handler. A null passes the cast.
      this.adView.setAdServieHandler((AdMarker)serviceHandler);
    }
    catch (Exception ex)
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + ex.toString());
    }
    // Built with the host context; dealOnSurfaceCreate replaces it with a new instance when an ad
    // is continued.
    this.countView = new AdCountView(hostContext);
  }
  
  // Either opens the player after the surface is ready, or continues an interrupted ad.
  static void dealOnSurfaceCreate(VideoMidAdImpl impl)
  {
    // Holds the played duration reported with error 2012; it stays 0 when adView is null.
    int i = 0;
    if (impl.openPlayerOnCreated)
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
      impl.openPlayerOnCreated = false;
      if (impl.midAdListener != null) {
        // Reports the countdown length and ad position before the delayed start is queued.
        impl.midAdListener.onMidAdCountDown(impl.adDurationMs, impl.adPosition);
      }
      impl.scheduleStart();
    }
    else if (impl.continuePlay)
    {
      impl.continuePlay = false;
      impl.countView = new AdCountView(impl.context);
      if (impl.needGetUrl)
      {
        Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, need get url");
        // loadMidAd clears restarting, so restarting must be set after this call or the reload
        // would not count as a restart.
        impl.loadMidAd(impl.index, impl.videoInfo, impl.format, impl.userInfo);
        impl.restarting = true;
      }
      else
      {
        Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + impl.startPosition);
        impl.restarting = true;
        // PREPARING marks the reopened player as not yet ready; startAd only starts from PREPARED.
        impl.state = AdState.AD_STATE_PREPARING;
        try
        {
          impl.createPlayer();
          // The same URL choice as CaptureImageInTime: the single URL, or the playlist item at
          // playlistIndex, resumed from startPosition.
          if (impl.singlePlay) {
            impl.player.openPlayer(impl.url, null, 2, 99, impl.startPosition, 0L, false);
          } else {
            impl.player.openPlayer(((PlaylistManager.PlaylistItem)impl.playlist.get(impl.playlistIndex)).getUrl(), null, 2, 6, impl.startPosition, 0L, false);
          }
        }
        catch (Exception ex)
        {
          Logger.printException("MediaPlayerMgr", ex);
          Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, exception happed " + ex.toString());
          if (impl.adView != null)
          {
            // The played duration is read before the ad is marked skipped, and reset then moves
            // the state to DONE so queued play runnables are dropped.
            i = impl.adView.getAdPlayedDuration();
            impl.adView.informAdSkipped(AdCloseReason.PLAY_FAILED);
          }
          impl.reset();
          if (impl.midAdListener != null) {
            impl.midAdListener.onMidAdError(2012, i);
          }
        }
      }
    }
    else
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, do nothing");
    }
  }
  
  static void doPlayForJointPlay(VideoMidAdImpl impl)
  {
    // Once the ad is DONE nothing is posted; otherwise JointPlayRunnable runs later on the handler
    // thread.
    if (impl.state == AdState.AD_STATE_DONE) {
      Logger.log("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
    } else {
      impl.eventHandler.post(new JointPlayRunnable(impl));
    }
  }
  
  final void reset()
  {
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "MidAd reset");
    if (this.playItems != null)
    {
      for (Object item : this.playItems)
      {
        PlaylistManager.PlayItem playItem = (PlaylistManager.PlayItem)item;
        
        // A play id that is not a decimal integer throws NumberFormatException out of reset before
        // the state is changed.
        ProxyComponents.getProxyPlayer().stopPlay(Integer.parseInt(playItem.getPlayId()));
      }
    }
    // View removal must happen on the main thread, so from any other thread it is posted as
    // ResetRunnable; on the main thread the view is detached at once only if it still has a
    // parent.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      this.eventHandler.post(new ResetRunnable(this));
    } else if ((this.videoView != null) && (((View)this.videoView).getParent() != null)) {
      this.videoView.setViewCallBack(null);
      ((ViewGroup)this.videoView).removeAllViews();
      ((ViewGroup)((View)this.videoView).getParent()).removeView((View)this.videoView);
      this.videoView = null;
    }
    // State and the playing flag change right away in both cases, even before a posted removal has
    // run.
    this.state = AdState.AD_STATE_DONE;
    this.adPlaying = false;
  }
  
  static void doPlayForSinglePlay(VideoMidAdImpl impl)
  {
    // Same guard as doPlayForJointPlay: a DONE ad posts nothing.
    if (impl.state == AdState.AD_STATE_DONE) {
      Logger.log("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
    } else {
      impl.eventHandler.post(new SinglePlayRunnable(impl));
    }
  }
  
  final void createPlayer()
  {
    // Needs videoInfo from loadMidAd and the current videoView; the player is bound to both.
    boolean selfPlayerAllowed = ConfigManager.getVideoConfig(this.videoInfo.getCid()).selfPlayerEnabled;
    // The self player (2) is chosen only when the config allows it and NetworkUtil reports
    // support; every other case gives the system player (1).
    int i = selfPlayerAllowed ? (NetworkUtil.isSelfPlayerSupported(this.context)) ? 2 : 1 : 1;
    if (1 == i)
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
      
      this.player = PlayerFactory.createSystemPlayer(this.context, this.eventHandler, this.videoView);
      this.player.initSystemPlayer();
    }
    else
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
      
      this.player = PlayerFactory.createSelfPlayer(this.context, this.eventHandler, this.videoView);
    }
    ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(this.videoInfo.getCid());
    
    // Options 2 and 4 both get the open timeout multiplied by 1000, e.g. 10 becomes "10000";
    // option 3 gets the buffer timeout unscaled.
    this.player.setPlayerOption(2, String.valueOf(videoConfig.openTimeout * 1000));
    this.player.setPlayerOption(3, String.valueOf(videoConfig.bufferTimeout));
    this.player.setPlayerOption(4, String.valueOf(videoConfig.openTimeout * 1000));
    // Ad audio is muted unless the capture configuration enables it.
    if (!ConfigManager.CaptureFormat.adAudioEnabled) {
      this.player.setOutputMute(true);
    }
  }
  
  final void scheduleStart()
  {
    // PlayRunnable runs 200 ms later on the event handler's thread, which gives the surface time
    // to settle before play.
    this.eventHandler.postDelayed(this.playRunnable, 200L);
  }
  
  @Override
  public int CaptureImageInTime(int captureWidth, int captureHeight)
    throws IllegalAccessException
  {
    // Capture works only on a playing ad with a player; otherwise this throws the unchecked
    // IllegalStateException rather than the declared IllegalAccessException.
    if ((this.state != AdState.AD_STATE_PLAYING) || (this.player == null))
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mediaplayer is not running");
      throw new IllegalStateException("ad mediaplayer is not running");
    }
    long l = this.player.getCurrentPosition();
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, width:" + captureWidth + " height:" + captureHeight + " position: " + l);
    // If either size is zero or negative, both are replaced by the video's size, so 640x0 becomes
    // the full video width and height.
    if ((captureWidth <= 0) || (captureHeight <= 0))
    {
      captureWidth = this.player.getVideoWidth();
      captureHeight = this.player.getVideoHeight();
    }
    String str = this.singlePlay ? this.url : ((PlaylistManager.PlaylistItem)this.playlist.get(this.playlistIndex)).getUrl();
    AdCaptureHelper captureHelper = AdCaptureFactory.getCaptureHelper(this.context);
    if (captureHelper == null) {
      throw new IllegalAccessException("Device not support");
    }
    // The capture reuses the ad's URL and the player's current position; a negative result means
    // the capture could not be created, and any other value is returned as is.
    int i = captureHelper.captureImage(this.playerListener, str, 99, l, captureWidth, captureHeight, ConfigManager.CaptureFormat.imageFormat);
    if (i < 0) {
      throw new IllegalAccessException("Create capture image class failed");
    }
    return i;
  }
  
  @Override
  public void startAd()
  {
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + this.requestPause);
    if (this.state == AdState.AD_STATE_PREPARED)
    {
      if ((this.adView != null) && (this.player != null))
      {
        // An open landing page blocks starting; the state stays PREPARED so a later call can start
        // the ad.
        if (this.adView.hasLandingView())
        {
          Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
        }
        else
        {
          if (this.restarting) {
            this.restarting = false;
          }
          this.state = AdState.AD_STATE_PLAYING;
          this.adPlaying = true;
          if (this.adView != null)
          {
            // The ad view is given the player view and the player view gets an opaque black
            // background (-16777216 is 0xFF000000); other view types are only logged.
            if ((this.videoView != null) && ((this.videoView instanceof TVK_PlayerVideoView)))
            {
              this.adView.setPlayerView((TVK_PlayerVideoView)this.videoView);
              ((TVK_PlayerVideoView)this.videoView).setBackgroundColor(-16777216);
            }
            else if ((this.videoView != null) && ((this.videoView instanceof TVK_PlayerVideoView_Scroll)))
            {
              this.adView.setPlayerView((TVK_PlayerVideoView_Scroll)this.videoView);
              ((TVK_PlayerVideoView_Scroll)this.videoView).setBackgroundColor(-16777216);
            }
            else
            {
              Logger.log("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
            }
          }
          if (this.player != null) {
            try
            {
              // With a pause request the state is already PLAYING, so a later startAd takes the
              // resume branch below.
              if (!this.requestPause) {
                this.player.start();
              }
            }
            catch (Exception ex)
            {
              Logger.printException("MediaPlayerMgr", ex);
            }
          }
        }
      }
      else {
        Logger.log("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null");
      }
    }
    else if ((this.state == AdState.AD_STATE_PLAYING) && (this.player != null))
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause:" + this.requestPause);
      if ((this.adView != null) && (!this.adView.hasLandingView())) {
        try
        {
          if (!this.requestPause) {
            this.player.start();
          }
        }
        catch (Exception ex)
        {
          Logger.printException("MediaPlayerMgr", ex);
        }
      } else {
        Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
      }
    }
    else
    {
      Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null, state: " + this.state);
    }
  }
  
  @Override
  public void loadMidAd(int adIndex, TVK_PlayerVideoInfo playerVideoInfo, String videoFormat, TVK_UserInfo playerUserInfo)
  {
    this.index = adIndex;
    this.videoInfo = playerVideoInfo;
    this.format = videoFormat;
    this.userInfo = playerUserInfo;
    // All restart and continue flags are cleared so a new load starts from a clean state.
    this.openPlayerOnCreated = false;
    this.continuePlay = false;
    this.loadPending = false;
    this.needGetUrl = false;
    this.restarting = false;
    String videoId = playerVideoInfo.getVid();
    String coverId = playerVideoInfo.getCid();
    // When the cid equals the vid, the cover id is sent empty.
    if ((videoId != null) && (videoId.equals(coverId))) {
      coverId = "";
    }
    ConfigManager.VideoConfig videoConfig = ConfigManager.getVideoConfig(playerVideoInfo.getCid());
    videoConfig.update();
    
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "loadMidAd, vid: " + videoId + " cid: " + coverId + ", index:" + adIndex + ", uin: " + playerUserInfo.getUin() + ", isVip: " + playerUserInfo.isVip());
    
    this.state = AdState.AD_STATE_CGIING;
    
    PlaylistManager.initPlaylist(playerVideoInfo);
    
    // e.g. a 15 s countdown gives 15000 ms; a zero countdown makes isDurationEmpty true.
    this.adDurationMs = (videoConfig.midAdCountdown * 1000);
    
    // Ad type 4 is passed to AdRequest as given.
    AdRequest adRequest = new AdRequest(videoId, coverId, 4);
    adRequest.setZIndex(adIndex);
    adRequest.reportVid(playerUserInfo.getUin());
    // With an access token the request sends an openid/access_token/oauth_consumer_key/pf string
    // with the login cookie appended; without one it sends the login cookie alone.
    if (!TextUtils.isEmpty(playerUserInfo.getAccessToken()))
    {
      String loginCookie = "openid=" + playerUserInfo.getOpenId() + ";access_token=" + playerUserInfo.getAccessToken() + ";oauth_consumer_key=" + playerUserInfo.getOauthConsumeKey() + ";pf=" + playerUserInfo.getPf();
      if (!TextUtils.isEmpty(playerUserInfo.getLoginCookie())) {
        loginCookie = loginCookie + ";" + playerUserInfo.getLoginCookie();
      }
      adRequest.setLoginCookie(loginCookie);
    }
    else
    {
      adRequest.setLoginCookie(playerUserInfo.getLoginCookie());
    }
    adRequest.setFormat(videoFormat);
    adRequest.setAdType(playerVideoInfo.getTypeID());
    adRequest.setUin(DeviceInfo.getDeviceId(this.context));
    adRequest.setExtraParam(NetworkUtil.getExtraParam());
    adRequest.setSourceUrl(NetworkUtil.getSourceUrl());
    adRequest.setExtraMap(playerVideoInfo.getAdRequestParamMap());
    // Play mode: with both proxy flags, play type 1 is live, types 3 and 4 give 4 for hot-point
    // video or 2 otherwise, other types give 4 or 1; without the proxy flags mode 3 is used.
    if ((videoConfig.proxyEnabled) && (videoConfig.adProxyEnabled)) {
      if (1 == playerVideoInfo.getPlayType())
      {
        adRequest.setLive(1);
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
          
          // The proxy task key is vid and format joined by a dot, e.g. "v1.hd"; a task status
          // found under it replaces the cookie set above.
          String taskKey = videoId + "." + videoFormat;
          ProxyStatus proxyStatus = ProxyComponents.getTaskManager().getTaskStatus(taskKey);
          if (null != proxyStatus) {
            adRequest.setLoginCookie(proxyStatus.getStatus());
          }
        }
      }
      else if (playerVideoInfo.isHotPointVideo()) {
        adRequest.setPlayMode(4);
      } else {
        adRequest.setPlayMode(1);
      }
    } else {
      adRequest.setPlayMode(3);
    }
    // Pu is 2 for a logged-in VIP, 1 for any other logged-in user, and 0 when there is neither an
    // access token nor a login cookie.
    if ((!TextUtils.isEmpty(playerUserInfo.getAccessToken())) || (!TextUtils.isEmpty(playerUserInfo.getLoginCookie())))
    {
      if (playerUserInfo.isVip()) {
        adRequest.setPu(2);
      } else {
        adRequest.setPu(1);
      }
    }
    else {
      adRequest.setPu(0);
    }
    // destroy drops adView, so a load after destroy builds a new one with the same context rule as
    // the constructor.
    if (this.adView == null)
    {
      Object adViewContext = this.context;
      
      adViewContext = this.videoView != null ? ((ViewGroup)this.videoView).getRootView().getContext() : adViewContext;
      
      this.adView = new AdView((Context)adViewContext);
      this.adView.setAdListener(this.adEventListener);
    }
    // The listener is set again on every load, covering an adView whose listener was cleared.
    this.adView.setAdListener(this.adEventListener);
    if (playerVideoInfo.isMiniWindow()) {
      this.adView.setMiniView(true);
    } else {
      this.adView.setMiniView(false);
    }
    this.adView.loadAd(adRequest);
    // The session key can only be read once loadAd has been given the request.
    this.sessionKey = adRequest.getSessionKey();
  }
  
  @Override
  public void updateUserInfo(TVK_UserInfo updatedUserInfo)
  {
    // Only the field is replaced; a request already sent keeps the old user data until the next
    // loadMidAd.
    this.userInfo = updatedUserInfo;
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + updatedUserInfo.getUin() + ", vip: " + updatedUserInfo.isVip());
  }
  
  @Override
  public void setAdEventListener(AdListener adListener)
  {
    this.midAdListener = adListener;
  }
  
  @Override
  public void setMiniView(boolean miniView)
  {
    if (this.adView != null) {
      this.adView.setMiniView(miniView);
    }
  }
  
  @Override
  public void pauseAd()
  {
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
    // Pausing is tried only in PLAYING; in any other state it is only logged.
    if ((this.state == AdState.AD_STATE_PLAYING) && (this.player != null)) {
      try
      {
        this.player.pause();
      }
      catch (Exception ex)
      {
        Logger.printException("MediaPlayerMgr", ex);
      }
    } else {
      Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
    }
  }
  
  @Override
  public void surfaceCreate()
  {
    this.paused = false;
    // With no countdown no start is scheduled here; onSurfaceReady starts such ads directly
    // instead.
    if (this.adDurationMs > 0L) {
      scheduleStart();
    }
  }
  
  @Override
  public void surfaceDestroy()
  {
    // Only the flag changes; the player keeps running until CloseAdVideoBySurfaceDestroy pauses
    // it.
    this.paused = true;
  }
  
  @Override
  public void destroy()
  {
    // Only the ad view and listener are released; the player and state are left as they are, so a
    // player still running is not stopped here.
    if (this.adView != null)
    {
      this.adView.setAdListener(null);
      this.adView = null;
    }
    this.adPosition = 0L;
    this.midAdListener = null;
  }
  
  @Override
  public void CloseAdVideoBySurfaceDestroy()
  {
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
    try
    {
      this.paused = true;
      if (this.player != null) {
        this.player.pause();
      }
    }
    catch (Exception ex)
    {
      Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， pause exception:" + ex.toString());
    }
  }
  
  @Override
  public void CloseAdVideo()
  {
    Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
    // Skip reporting and the player stop run only for an ad that was started and not yet closed.
    if ((this.state != AdState.AD_STATE_DONE) && (this.state != AdState.AD_STATE_NONE))
    {
      this.state = AdState.AD_STATE_DONE;
      if (this.adView != null) {
        this.adView.informAdSkipped(AdCloseReason.USER_RETURN);
      }
      if (this.countView != null) {
        this.countView.close();
      }
      if (this.player == null) {
        Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
      } else {
        try
        {
          this.player.stop();
          this.player = null;
        }
        catch (Exception ex)
        {
          Logger.printException("MediaPlayerMgr", ex);
          
          reset();
        }
      }
    }
    // reset runs on every call, including in the NONE and DONE states.
    reset();
  }
  
  @Override
  public void onSurfaceReady()
  {
    this.paused = false;
    // Nothing happens without a player or while a continue is pending, since dealOnSurfaceCreate
    // handles that case.
    if ((this.player != null) && (!this.continuePlay)) {
      if (isDurationEmpty())
      {
        Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, start mediaplayer directly");
        try
        {
          // With no countdown DelayedPlayRunnable is posted straight away.
          this.eventHandler.post(new DelayedPlayRunnable(this));
        }
        catch (Exception ex)
        {
          Logger.log("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, start exception");
        }
      }
      else
      {
        // AdRestartRunnable is queued first, and the delayed PlayRunnable follows 200 ms later on
        // the same handler.
        this.eventHandler.post(new AdRestartRunnable(this));
        scheduleStart();
      }
    }
  }
  
  @Override
  public boolean IsAdMidPagePresent()
  {
    boolean midPagePresent = false;
    // A null adView counts as no landing page.
    if (this.adView == null) {
      Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
    } else {
      midPagePresent = this.adView.hasLandingView();
    }
    return midPagePresent;
  }
  
  @Override
  public void RemoveAdMidPage()
  {
    if (this.adView == null)
    {
      Logger.log("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
    }
    else if (this.adView.hasLandingView())
    {
      // After the landing page is dismissed the player is started again if present.
      this.adView.dismissLandingView();
      try
      {
        if (this.player != null) {
          this.player.start();
        }
      }
      catch (Exception ex)
      {
        Logger.printException("MediaPlayerMgr", ex);
      }
    }
  }
  
  @Override
  public boolean isRestart()
  {
    return this.restarting;
  }
  
  @Override
  public boolean isPlayerPaused()
  {
    // Both queries report false when no player exists.
    return this.player == null ? false : this.player.isPaused();
  }
  
  @Override
  public boolean isPlayerPlaying()
  {
    return this.player == null ? false : this.player.isPlaying();
  }
  
  @Override
  public boolean isDurationEmpty()
  {
    return this.adDurationMs <= 0L;
  }
  
  @Override
  public long getAdPosition()
  {
    return this.adPosition;
  }
  
  @Override
  public long getAdCurrentPosition()
  {
    int total = 0;
    long l;
    if (this.singlePlay)
    {
      l = this.player != null ? this.player.getCurrentPosition() : 0L;
    }
    else
    {
      // In playlist mode the position is the summed durations of the items before playlistIndex
      // plus the player's position, e.g. items of 15000 and 10000 ms, index 2 and player at 3000
      // ms give 28000.
      for (int i = 0; i < this.playlistIndex; i++) {
        total = (int)(total + ((PlaylistManager.PlaylistItem)this.playlist.get(i)).getDuration());
      }
      // Without a player only the summed durations of the earlier items are returned.
      l = this.player != null ? total + (int)this.player.getCurrentPosition() : total;
    }
    return l;
  }
}
