/*
 * Runs on the given Looper's thread and turns each incoming Message into work on one
 * MediaPlayerManager, switching on msg.what. Most cases update the manager's report objects and
 * then forward to a manager method or to playerListener. Buffering cases are dropped for local
 * videos. The ad cases build an ad through VideoAdFactory, set the matching ad state to CGIING and
 * start loading, or set it to NONE when no ad or view is available. The refetch case stops the
 * current proxy play and starts a new one, which replaces playId. Codes with no case are only
 * logged.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.httpproxy.session.ProxyComponents;
import com.tencent.qqlive.mediaplayer.report.PlayReporter;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;

@SuppressLint("HandlerLeak")
class PlayerMessageHandler extends Handler {
	/**
	 * Every case reads or writes this manager's fields directly, so that state is touched on the
	 * thread of the looper passed in below.
	 */
	final MediaPlayerManager manager;

	public PlayerMessageHandler(MediaPlayerManager mediaPlayerManager,
			Looper looper) {
		super(looper);
		manager = mediaPlayerManager;
	}

	@Override
	public void handleMessage(Message msg) {
	
		// Logs each message before dispatch, using lookupName to give msg.what a readable name
		// from playerEventNames.
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"PlayerCore msg arrives: " + manager.lookupName(
						manager.playerEventNames, msg.what)
						+ ", value: " + msg.what);
		// Only the buffering cases set this, to the same value as msg.what (20, 21 or 22); other
		// cases leave it at 0.
		int buffStatus = 0;
		switch (msg.what) {
		case 0 : 
			manager.onOpenSuccess(msg);
			break;
		case 1 : 
			
			// Looping is cleared and the end step and time are recorded before the quality report
			// is sent, so the report carries them; the listener hears onCompletion only after the
			// reports are done.
			manager.isLooping = false; 
			manager.configHelper.setStep(1);
			manager.configHelper.setEndTime(System.currentTimeMillis());
			manager.qualityReport.report(manager.context, manager.configHelper,
					MediaPlayerManager.playCount); //质量上报
			manager.reportManager.onPlayEnd();
			manager.qualityReport.onPlayComplete(); 
			if (manager.playerListener != null) 
				manager.playerListener.onCompletion(manager); 
			break;
		case 2 : 
			manager.onReady(msg);
			
			break;
		case 3:
			if (manager.playerListener != null)
				manager.playerListener.onVideoSizeChanged(manager, msg.arg1, msg.arg2);
			// arg1 and arg2 go to the listener first and are then kept in lastPlayerType and
			// lastFormat. The log position is recalculated only when both are positive, so arg1=2,
			// arg2=0 stores both values but skips the recalculation.
			manager.lastPlayerType = msg.arg1;
			manager.lastFormat = msg.arg2;
			if (manager.lastPlayerType > 0 && manager.lastFormat > 0)
				manager.recalculateLogPosition();
			break;
			
		case 4:
			manager.onUpdatePlayerProgress(msg);
			break;
		// buffering events; local files never buffer
		case 20: 
		case 21:
		case 22:
			// For a local video the break leaves the whole case early, so neither the report
			// manager nor the listener nor the quality report hears about buffering.
			if ((ProxyComponents.getProxyPlayer() != null)
					&& (ProxyComponents.getProxyPlayer().isLocalVideo(manager
							.playId))) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						"Offline or Download-Completed files. No buffering...");
				break;
			}
			if (21 == msg.what) {
				buffStatus = 21;
				manager.reportManager.onBufferingStart();
			} else if (22 == msg.what) {
				buffStatus = 22;
				manager.reportManager.onBufferingEnd();
			} else if (20 == msg.what)
				buffStatus = 20;
			if (manager.playerListener != null)
				manager.playerListener.onInfo(manager, buffStatus, null);
			// isBuffering pairs start and end: a second 21 while already buffering does not
			// restart the timer, and a 22 with no open buffering is ignored. Both checks apply
			// only when the play type is 1 and the player is running.
			if ((1 == manager.videoInfo.getPlayType())
					&& (!manager.qualityReport.isBuffering())
					&& (manager.isPlayerRunning())
					&& (21 == msg.what)) {
				manager.qualityReport.onBufferingStart();
				// Leaving here skips the end check below, which could not match a 21 message
				// anyway.
				break;
			}
			if ((1 == manager.videoInfo.getPlayType())
					&& (manager.qualityReport.isBuffering())
					&& (manager.isPlayerRunning())
					&& (22 == msg.what)){
				manager.qualityReport.onBufferingEnd();
			}
			
			break;
		case 23:
			// The completion handling runs for the current playId before the listener is told with
			// code 23.
			manager.handlePlayComplete(manager.playId);
			if (manager.playerListener != null)
				manager.playerListener.onInfo(manager, 23, null);
			break;
		case 24:
			if (manager.playerListener != null)
				manager.playerListener.onInfo(manager, 24, Integer.valueOf(msg.arg1));
			break;
		// live url: report its host
		case 27: 
			String liveUrl = (String)msg.obj;
			try{
				// A malformed URL or an empty host only skips setLiveHost; any exception is logged
				// and the message is still consumed.
				String domain = Uri.parse(liveUrl).getHost();
				if (!TextUtils.isEmpty(domain))
					manager.qualityReport.setLiveHost(domain);
			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
						"parse liveurl throws exceptions");
			}
			break;
		// block count
		case 28 : 
		{
			// The block count is not recorded while an ad is playing. Player info is refreshed
			// first only when mediaPlayer exists.
			if(!manager.isPlayingAD() && manager.reportManager != null){
				if(manager.mediaPlayer != null)
					manager.reportManager.setPlayerInfo(manager.mediaPlayer.getPlayerInfo());
				manager.reportManager.setBlockCount(msg.arg1);
			}
			break;
		}
		// block time, in ms
		case 29: 
		{
			// arg1 arrives in milliseconds and is stored in whole seconds, truncated by integer
			// division: 2500 becomes 2.
			manager.reportManager.setBlockTime(msg.arg1 / 1000);
			break;
		}
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
		case 1007:
		case 1008:
		case 1009:
		case 1010:
		case 1011:
		case 1012:
		case 1013:
			// Codes 1000 through 1013 are passed whole to onPlayAbnormalCount, which reads the
			// message's own fields.
			manager.onPlayAbnormalCount(msg);
			break;
		case 2000:
		case 2001:
		case 2005:
		case 2006:
		case 2007:
		case 2011:
		case 2012:
		case 2013:
		case 2041:
		case 2042:
			// Only the listed 20xx codes reach onPlayException; any other 20xx code falls through
			// to the default log.
			manager.onPlayException(msg);
			break;
		case 900001:
		{
			// The id and size come from the Bundle and the image from msg.obj; Bundle.getInt
			// returns 0 for a missing key.
			Bundle curBundler = msg.getData();
			int id = curBundler.getInt("id");
			int width = curBundler.getInt("width");
			int height = curBundler.getInt("height");
			Bitmap bitmap = (Bitmap)msg.obj;
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"onCaptureSucceed, id: " + id + " width: " + width + " height: " + height);
			if(manager.playerListener != null)
				manager.playerListener.onCaptureSucceed(manager, id, width, height, bitmap);
			break;
		}
		case 900002:
		{
			// Here the capture id and error code travel in arg1 and arg2 rather than in a Bundle.
			int captureId = msg.arg1;
			int errCode = msg.arg2;
			Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					"onCaptureFailed, id:" + captureId + " errCode:" + errCode);
			if (manager.playerListener != null)
				manager.playerListener.onCaptureFailed(manager, captureId, errCode);
			break;
		}
		case 900003: 
		{
			// The play report is sent with the ad step before the pre-roll ad is created.
			manager.playReport.setStep(PlayReporter.STEP_AD);
			manager.qualityReport.report(manager.context, manager.playReport,
					MediaPlayerManager.playCount);
			// A null result from the factory means no ad, and the state goes straight to NONE.
			manager.adPlayer = VideoAdFactory.createPreAd(manager.context,
					manager.videoView, manager.adParam);			
			if (manager.adPlayer != null) {
				manager.adPlayer.setAdListener(manager.videoAdStatusListener);
				// User info is refreshed only when a listener is set; otherwise the userInfo held
				// earlier is passed to loadAd.
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener
							.onGetUserInfo(manager);
				manager.adCgiTime = System.currentTimeMillis();
				// The load start time and the CGIING state are both set before loadAd starts.
				manager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;   
				manager.adPlayer.loadAd(manager.videoInfo,
						manager.defaultDefinition, manager.userInfo);
			} else {
				manager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
			}
			break;
		}
		case 900004:
		{		
			// Without a view no mid ad is created, and midAdState2 is set to NONE so it does not
			// stay in a loading state.
			if (manager.videoView == null) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"INTERNAL_Main_MSG_Load_MidAd, view is null:");
				manager.midAdState2 = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
				break;
			}
			
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"INTERNAL_Main_MSG_Load_MidAd, start create mid ad");
			manager.adInfoController = VideoAdFactory.createMidAd(manager.context,
					manager.videoView, manager.adParam);
			
			if (manager.adInfoController != null) {
				
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener.onGetUserInfo(manager);
				manager.adInfoController.setAdListener(manager.videoAdPlayListener);
				manager.midAdState2 = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
				// The ad is requested at the position stored in curMidAd.
				manager.adInfoController.loadAd(manager.curMidAd.position, manager.videoInfo, manager.defaultDefinition, manager.userInfo);
			} else {
				manager.midAdState2 = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
			}
			break;
		}
		case 900005:
		{		
			if (manager.videoView == null) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"INTERNAL_Main_MSG_Load_MidAd, view is null:");
				manager.pauseAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
				break;
			}
			
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"INTERNAL_Main_MSG_Load_MidAd, start create mid ad");
			manager.adReportController = VideoAdFactory.createPauseAd(manager.context,
					manager.videoView, manager.adParam);
			
			// Both the controller and completionCallback are required, since loadAd takes its
			// position from completionCallback; if either is null, pauseAdState becomes NONE.
			if (manager.adReportController != null && manager.completionCallback != null) {
				
				if (manager.userInfoListener != null)
					manager.userInfo = manager.userInfoListener.onGetUserInfo(manager);
				manager.adReportController.setAdListener(manager.videoAdDataListener);
				manager.pauseAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
				manager.adReportController.loadAd(manager.completionCallback.position, manager.videoInfo, manager.defaultDefinition, manager.userInfo);
			} else {
				manager.pauseAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
			}
			break;
		}

		// refetch the play url
		case 900006:				
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", Integer.valueOf(manager.playId));
			ProxyComponents.getProxyPlayer().stopPlay(manager.playId);
			// playMode 5 selects type 3. Mode 6 and any other mode keep type 1, and the other
			// modes also log a warning.
			int downloadType = 1;
			if (6 == manager.playMode) {
				downloadType = 1;
			}else if (5 == manager.playMode) {
				downloadType = 3;
			} else {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Unknown download type:" + downloadType);
			}
			
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"refetch url, Send out request... | vid=" + manager.videoInfo.getVid() + " | def=" + manager.defaultDefinition + " | type=" + manager.lookupName(manager.definitionMap, downloadType));
			ProxyComponents.getService().setParam(101, 6);
			// Play state is reset before the new play starts, so that play begins from a cleared
			// state.
			manager.resetPlayState();
			try {
				// If the call throws, the assignment never happens. The error is reported with the
				// start position, and the break skips the proxy report info below.
				manager.playId = ProxyComponents.getProxyPlayer().startOnlineOrOfflinePlay(
								downloadType,
								manager.videoInfo.getCid(),
								manager.videoInfo.getVid(),
								manager.defaultDefinition,
								manager.videoInfo.isNeedCharge(),
								manager.videoInfo.isDrm(),
								manager.userInfo.getUpc(),
								manager.videoInfo.getExtraParamsMap());
			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "refetch url, download start failed, " + e.toString());
				manager.reportError(123, 100, 0,
						(int) manager.startPosition, "", null);
				break;
			}
			// Proxy report info is read only after a successful start, so it belongs to the new
			// playId.
			manager.qualityReport.setProxyInfo(ProxyComponents.getService().getReportInfo());
			break;
		case 900007:			
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
					"Try to switchPlayer. "
							+ "Player:" + manager.lookupName(manager.playerTypeNames, msg.arg1) 
							+ " | startPos:" + msg.arg2);						
			// arg1 carries the player type, whose name is logged from playerTypeNames, and arg2
			// carries the start position.
			manager.onSwitchPlayer(msg.arg1, msg.arg2);
			break;
		case 900008:
			 // msg.obj must be an ErrorInfo; its fields are passed to onError one by one.
			 MediaPlayerManager.ErrorInfo errorInfo = (MediaPlayerManager.ErrorInfo)msg.obj;			
			 if (manager.playerListener != null)
				 manager.playerListener.onError(manager, errorInfo.model, errorInfo.what, errorInfo.extra, errorInfo.detailInfo, errorInfo.info);			
			 break;
		default:
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "MediaPlayerManager.handleMessage() doesn't handle this msg!!");
			break;
		}
	}
}
