/*
 * Runs a video or image ad overlay inside a host player view, from request through display, clicks
 * and final statistics. loadAd checks the request, then startAdLoad either reuses a cached result
 * from AdConfig3 or starts a VideoAdLoader through the shared AdService; loadAdFromNetwork always
 * uses the network. onAdLoaded filters the returned items, builds per-item statistics, lowers the
 * music volume and posts messages to uiHandler, whose handler does the view work. The host then
 * drives playback through informAdPrepared, setCurrentAdIndex, onProgressUpdate and
 * informAdFinished or informAdSkipped. These end in stopAd and destroy, which report errors once
 * through releaseAd. adData items, adPlayStats and currentIndex are index-aligned and shared by
 * almost every method, and viewState guards repeated close and destroy calls.
 */
package com.tencent.ad.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.CachedResult;
import com.tencent.ad.stat.AdConfig3;
import com.tencent.ad.stat.AdInitializer;
import com.tencent.ad.stat.AdRequestParams;
import com.tencent.ad.stat.PlayedAdStore;
import com.tencent.ad.stat.VideoAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdView extends FrameLayout {

	/**
	 * Optional override returned by getVideoAdServieHandler; while it is null, the global switch
	 * config from AdConfig is returned instead.
	 */
	private AdMarker adServiceHandler;
	/**
	 * Message codes posted to uiHandler so that view changes run on the handler's looper rather
	 * than on the loader or count-down thread; each value must stay distinct.
	 */
	private static final int MSG_UPDATE_COUNT_DOWN = 1000;
	private static final int MSG_UPDATE_LAYOUT = 1001;
	private static final int MSG_ADD_VIEW = 1002;
	private static final int MSG_MINI_VIEW = 1003;
	private static final int MSG_NORMAL_VIEW = 1004;
	private static final int MSG_REMOVED = 1005;
	private static final int MSG_ON_AD_LOADED = 1006;
	private static final int MSG_UPDATE_LAYOUT_LANDSCAPE = 1010;
	private static final int MSG_UPDATE_LAYOUT_PORTRAIT = 1011;
	private static final int MSG_ON_ADITEM_CHANGED = 1008;
	private static final int MSG_WK_NOTIFY = 1012;
	
	Context context;
	private ViewGroup parentView;
	/**
	 * Music-stream volume read in onAdLoaded before the ad lowers it; restoreVolume puts it back.
	 */
	private int originalVolume;
	/**
	 * Volume the ad set, about 80% of originalVolume; 0 marks the sound button as muted.
	 */
	int currentVolume;
	private AdCloseReason closeReason;
	AdViewState viewState;
	private Thread countDownThread;
	private CountDownRunnable countDownRunnable;
	private PlayedAdStore timeRecord;
	AdEventListener adListener;
	private BroadcastReceiver volumeReceiver;
	private BroadcastReceiver installReceiver;
	/**
	 * Items that have no track and an oid of 1, collected by filterValidItems; reportPendingAds
	 * reports each one as a play start exactly once and removes it.
	 */
	private ArrayList pendingAds;
	private AudioManager audioManager;
	private boolean testUser;
	private boolean fullScreen;
	private boolean skipEnabled;
	private boolean cacheEnabled;
	private boolean clickEnabled;
	private String clickTextDesc;
	boolean tvMode = false;
	boolean isTv;
	boolean isNews = false;
	private boolean miniView = false;
	boolean adClicked;
	private boolean clickInProgress;
	private boolean adLoaded;
	boolean preloaded = false;
	boolean wkNotified;
	boolean loadFinished;
	int playPosition;
	boolean detailShowing;
	/**
	 * Sum of all filtered item durations, in milliseconds, since every count-down formula divides
	 * it by 1000.
	 */
	private int totalAdDuration;
	/**
	 * Reset to Integer.MAX_VALUE so the first positive remaining time always passes the "only
	 * decrease" check in onProgressUpdate.
	 */
	private int countDownValue;
	int adPlayedDuration;
	/**
	 * Duration of items titled "WK"; it is subtracted from the count-down total.
	 */
	private int wkTotalDuration;
	/**
	 * Seconds into the current item after which onProgressUpdate posts MSG_UPDATE_LAYOUT for the
	 * click button.
	 */
	private int clickDelay;
	private int lastSecond;
	/**
	 * Stays -1 until loadAd copies the request's type; 1 and 3 take the video path, 2 the image
	 * path.
	 */
	int adType = -1;
	boolean prepared;
	AdError adError;
	private AdRequest adRequest;
	private long playStartTime;
	com.tencent.ad.stat.AdRequestParams adData;
	/**
	 * One entry per filtered item, in the same order as adData.getItems(), so currentIndex
	 * addresses both.
	 */
	com.tencent.ad.stat.VideoStat[] adPlayStats;
	com.tencent.ad.stat.AdConfig2 adSetting;
	com.tencent.ad.stat.AdConfig adConfig;
	private com.tencent.ad.stat.StatReport adReporter;
	private com.tencent.ad.AdItem firstAdItem;
	/**
	 * Makes releaseAd run only once per request; setAdRequest clears it.
	 */
	private boolean released;
	/**
	 * Created during construction; the sendEmptyMessage calls in this class only queue work on it
	 * and return at once.
	 */
	Handler uiHandler = new AdOverlayHandler(this);
	boolean volumeFlag = true;
	private AdPage mAdPage;
	private FrameLayout fullScreenLayout;
	private ImageView fullScreenIcon;
	private AdActionCallback actionCallback;
	TextView skipButton;
	TextView skipDivider;
	TextView countDownView;

	/**
	 * Lowered volume saved in onAdLoaded when it is above 0; restoreVolume uses it when the ad
	 * ends while muted.
	 */
	int restoreVolume;
	/**
	 * Index into the filtered items; set by setCurrentAdIndex and reset to 0 by setAdRequest.
	 */
	int currentIndex;
	boolean restoreVolumeEnabled;
	Button detailButton;
	ImageView soundIcon;
	
	/**
	 * True only when a request is set and its getPu() returns 2; onAdLoaded and notifyFailed use
	 * it to turn the result into an error.
	 */
	final boolean isVipUser() {
		return adRequest != null && adRequest.getPu() == 2;
	}

	/**
	 * The state changes at once, but the view work for MSG_REMOVED runs later on the handler's
	 * looper, not inside this call.
	 */
	private void markRemoved() {
		viewState = AdViewState.REMOVED;
		uiHandler.sendEmptyMessage(MSG_REMOVED); 
	}

	/**
	 * Puts a 16x24dp icon in the centre of a larger 24x36dp frame at top-left, so the tap target
	 * is bigger than the image; the frame sits 12dp from the left, which is why addTopRightLayout
	 * keeps a 36dp left margin (12 + 24).
	 */
	private void addReturnButton() {
		FrameLayout ll = new ClickInterceptLayout(this, context);
		Button returnButton = createButton("images/ad_return.png");
		LayoutParams returnLp = new LayoutParams((int) (16 * StringUtils.density), (int) (24 * StringUtils.density));
		returnLp.gravity = Gravity.CENTER;
		
		ll.addView(returnButton, returnLp);
		LayoutParams ll_lp = new LayoutParams((int) (24 * StringUtils.density), (int) (36 * StringUtils.density));
		ll_lp.gravity = Gravity.LEFT | Gravity.TOP;
		ll_lp.topMargin = Math.round(4 * StringUtils.density);
		ll_lp.leftMargin = Math.round(12 * StringUtils.density);
		
		ll.setOnClickListener(new ReturnClickListener(this));
		addView(ll, ll_lp);
	}

	/**
	 * Builds the TV overlay: an orange count-down box with id 1 at top-right, and, for the
	 * isWarnerType() case, a scrolling label box with id 0 placed to its left. The RelativeLayout
	 * rules refer to id 1, so the two ids must stay as they are. The container is added only if at
	 * least one box was built, 30dp below the top and 60dp from each side.
	 */
	private void addTvLayout() {
		RelativeLayout topLayout = new RelativeLayout(context);
		
		int pixel4dp = (int) (4 * StringUtils.density);
		int pixel6dp = (int) (6 * StringUtils.density);
		if (adConfig.isExitAdEnabled()) {
			FrameLayout skipLayout = new FrameLayout(context);
			skipLayout.setPadding(pixel6dp, pixel4dp, pixel6dp, pixel4dp);
			
			// Id 1 is the anchor for the LEFT_OF and ALIGN_BOTTOM rules on the label box below.
			int skipLayoutId = 1;
			skipLayout.setId(skipLayoutId);
			skipLayout.setBackgroundColor(0x88000000); 
			
			countDownView = new TextView(context);
			countDownView.setTextColor(0xfffe7000); 
			countDownView.setText("  "); 
			countDownView.setGravity(Gravity.CENTER);
			countDownView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			skipLayout.addView(countDownView);
			topLayout.addView(skipLayout, layoutParams);
		}

		LinearLayout warnerLayout = null;
		// The label appears only for isWarnerType() content, with the hot-video switch on and the
		// request's vid sign equal to "1" (hasSkipFlag).
		if (isWarnerType() && adConfig.isHotVideoAdEnabled() && hasSkipFlag()) {
			warnerLayout = new LinearLayout(context);
			warnerLayout.setPadding(pixel6dp, pixel4dp, pixel6dp, pixel4dp);
			int warnerLayoutId = 0;
			warnerLayout.setId(warnerLayoutId);
			warnerLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			warnerLayout.setOrientation(LinearLayout.HORIZONTAL);
			warnerLayout.setBackgroundColor(0x88000000); 
			
			TextView warnerTextView = new AlwaysFocusedTextView(this, context);
			warnerTextView.setTextColor(0xffffffff); 
			warnerTextView.setText("应版权方要求，好莱坞会员无法跳过该片广告"); 
			warnerTextView.setSingleLine(); 
			warnerTextView.setGravity(Gravity.CENTER);
			warnerTextView.setEllipsize(TruncateAt.MARQUEE);
			warnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			warnerLayout.addView(warnerTextView);
		}

		RelativeLayout.LayoutParams extras_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		extras_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (warnerLayout != null) {
			RelativeLayout.LayoutParams warnerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A child count above zero here can only mean the count-down box was added, so the
			// label is lined up with it; otherwise it gets equal 4dp top and bottom margins.
			if (topLayout.getChildCount() > 0) {
				warnerLayoutParams.addRule(RelativeLayout.LEFT_OF, 1);
				warnerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			} else {
				warnerLayoutParams.bottomMargin = pixel4dp;
				warnerLayoutParams.topMargin = pixel4dp;
			}
			
			warnerLayoutParams.rightMargin = Math.round(5 * StringUtils.density);
			topLayout.addView(warnerLayout, warnerLayoutParams);
		}

		topLayout.setOnTouchListener(new TouchSwallowListener(this));
		// With every switch off, nothing is added, so no empty container covers the player.
		if (topLayout.getChildCount() > 0) {
			LayoutParams topLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			topLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			topLayoutParams.topMargin = Math.round(30 * StringUtils.density);
			topLayoutParams.rightMargin = Math.round(60 * StringUtils.density);
			topLayoutParams.leftMargin = Math.round(60 * StringUtils.density);
			addView(topLayout, topLayoutParams);
		}
	}

	/**
	 * Builds the top-right block for phones: a rounded translucent box with id 1 holds the
	 * count-down and the skip controls, and the label box for isWarnerType() content sits to its
	 * left. Each part is added only when it has content, and the whole block keeps a 36dp left
	 * margin so it clears the return button.
	 */
	private void addTopRightLayout() {
		RelativeLayout ll = new RelativeLayout(context);
		LinearLayout skip_ll = new LinearLayout(context);
		int skip_ll_id = 1;
		skip_ll.setId(skip_ll_id);
		
		int pixel8dp = (int) (8 * StringUtils.density);
		int pixel0dp = (int) (0 * StringUtils.density);
		skip_ll.setPadding(pixel8dp, pixel0dp, pixel8dp, pixel0dp);
		skip_ll.setGravity(Gravity.RIGHT);
		skip_ll.setOrientation(LinearLayout.HORIZONTAL);

		// RoundRectShape takes eight radii, an x/y pair for each corner starting top-left; these
		// are raw pixels, not dp, so corners look smaller on dense screens.
		RoundRectShape rr = new RoundRectShape(new float[] { 
				5, 5, 
				5, 5, 
				5, 5, 
				5, 5 },
				null, 
				null);
		
		ShapeDrawable bgShape = new ShapeDrawable(rr);
		bgShape.getPaint().setColor(0x88000000); 
		bgShape.getPaint().setStyle(Style.FILL);
		skip_ll.setBackgroundDrawable(bgShape);

		int pixel4dp = (int) (4 * StringUtils.density);
		if (adConfig.isExitAdEnabled()) {
			countDownView = new TextView(context);
			countDownView.setTextColor(0xfffbcf3f); 
			countDownView.setText("  "); 
			countDownView.setGravity(Gravity.CENTER);
			countDownView.setPadding(0, pixel4dp, 0, pixel4dp);
			skip_ll.addView(countDownView);
		}

		LinearLayout warner_ll = null;
		if (isWarnerType() 
				&& adConfig.isHotVideoAdEnabled() 
				&& hasSkipFlag()) {
			int warner_ll_id = 0;
			warner_ll = new LinearLayout(context);
			warner_ll.setId(warner_ll_id);
			warner_ll.setPadding(pixel8dp, pixel0dp, pixel8dp, pixel0dp);
			warner_ll.setGravity(Gravity.RIGHT);
			warner_ll.setOrientation(LinearLayout.HORIZONTAL);

			RoundRectShape warnerRR = new RoundRectShape(new float[] { 
					5, 5, 
					5, 5, 
					5, 5, 
					5, 5 }, 
					null, 
					null);
			
			ShapeDrawable warnerBgShape = new ShapeDrawable(warnerRR);
			warnerBgShape.getPaint().setColor(0x88000000); 
			warnerBgShape.getPaint().setStyle(Style.FILL);
			warner_ll.setBackgroundDrawable(warnerBgShape);

			// Built like the TV label but with default text size; MARQUEE ellipsizing scrolls long
			// text only while the view has focus, which is why an always-focused TextView subclass
			// is used.
			TextView warnerTv = new AlwaysFocusedLabel(this, context);
			warnerTv.setTextColor(0xffffffff); 
			warnerTv.setText("应版权方要求，好莱坞会员无法跳过该片广告"); 
			warnerTv.setSingleLine(); 
			warnerTv.setGravity(Gravity.CENTER);
			warnerTv.setPadding(0, pixel4dp, 0, pixel4dp);
			warnerTv.setEllipsize(TruncateAt.MARQUEE);
			warner_ll.addView(warnerTv);
		}
		
		// Skip controls depend on the start-ad switch, while the count-down inside the same box
		// depends on the exit-ad switch, so the box can hold either, both or neither.
		if (adConfig.isStartAdEnabled()) {
			addSkipButton(skip_ll, pixel4dp);
		}

		// If the box got no children it is left out, and the label then aligns to the parent's
		// right edge instead of LEFT_OF id 1.
		if (skip_ll.getChildCount() > 0) {
			RelativeLayout.LayoutParams skip_ll_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			skip_ll_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			skip_ll_lp.topMargin = Math.round(4 * StringUtils.density);
			skip_ll_lp.rightMargin = Math.round(4 * StringUtils.density);
			ll.addView(skip_ll, skip_ll_lp);
		}

		if (warner_ll != null) {
			RelativeLayout.LayoutParams warner_ll_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (skip_ll.getChildCount() > 0) {
				warner_ll_lp.addRule(RelativeLayout.LEFT_OF, 1);
				warner_ll_lp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			} else {
				warner_ll_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			warner_ll_lp.topMargin = Math.round(4 * StringUtils.density);
			warner_ll_lp.rightMargin = Math.round(4 * StringUtils.density);
			ll.addView(warner_ll, warner_ll_lp);
		}

		ll.setOnTouchListener(new TouchBlocker2(this));
		LayoutParams ll_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_lp.gravity = Gravity.TOP | Gravity.RIGHT;
		ll_lp.topMargin = Math.round(4 * StringUtils.density);
		ll_lp.rightMargin = Math.round(4 * StringUtils.density);
		ll_lp.leftMargin = Math.round(36 * StringUtils.density);
		addView(ll, ll_lp);
	}

	/**
	 * Adds a 35dp square sound toggle at bottom-left; with density 2.0 that is 70px. A
	 * StateListDrawable shows the mute image while soundIcon is selected, and it is selected when
	 * an AudioManager exists and currentVolume is 0 or below.
	 */
	private void addSoundButton() {
		soundIcon = new ImageView(context);
		StateListDrawable drawable = new StateListDrawable();
		
		drawable.addState(new int[] {android.R.attr.state_selected }, StringUtils.getAssetDrawable("images/ad_sound_mute.png", StringUtils.density / 2));
		// State lists use the first entry whose states match, and the empty state array matches
		// everything, so this default entry must stay after the selected one.
		drawable.addState(new int[] {}, StringUtils.getAssetDrawable("images/ad_sound.png", StringUtils.density / 2));
		soundIcon.setImageDrawable(drawable);
		
		soundIcon.setSelected(audioManager != null && currentVolume <= 0);
		FrameLayout ll_sound = new FrameLayout(context);
		
		RoundRectShape rr = new RoundRectShape(new float[] { 
				3, 3, 
				3, 3, 
				3, 3, 
				3, 3 }, 
				null, 
				null);
		
		ShapeDrawable bgShape = new ShapeDrawable(rr);
		bgShape.getPaint().setColor(0x88000000); 
		bgShape.getPaint().setStyle(Style.FILL);
		ll_sound.setBackgroundDrawable(bgShape);

		LayoutParams ll_sound_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_sound_lp.gravity = Gravity.CENTER;
		ll_sound.addView(soundIcon, ll_sound_lp);
		// Padding is in raw pixels (4px) while the size below is density-scaled.
		ll_sound.setPadding(4, 4, 4, 4);
		// The click listener is set on the enclosing frame ll_sound, not on the icon.
		soundIcon.setClickable(false);
		
		int width = (int) (35 * StringUtils.density);
		LayoutParams ll_sound_lp_2 = new LayoutParams(width, width);
		ll_sound_lp_2.bottomMargin = Math.round(4 * StringUtils.density);
		ll_sound_lp_2.leftMargin = Math.round(10 * StringUtils.density);
		ll_sound_lp_2.gravity = Gravity.LEFT | Gravity.BOTTOM;
		addView(ll_sound, ll_sound_lp_2);
		ll_sound.setOnClickListener(new VolumeToggleClickListener(this));
	}

	/**
	 * Builds the bottom-right row: a detail button and a fullscreen toggle inside a 35dp-high
	 * wrapper 4dp from the corner. For items whose isReady() is true, the button gets one of two
	 * fixed app labels depending on whether AdDetailHandler reports AppReady; other items use
	 * getClickTextDesc(). Both views are created even when their switch keeps them out of the row,
	 * so updateLayout can still change fullScreenLayout safely.
	 */
	private void addBottomLayout() {
		detailButton = createButton("images/ad_detail.png");
		detailButton.setTextColor(0xfffbcf3f); 
		detailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		if (isDetailAd()) {
			// Reads the current item; adData must be loaded before this runs, which isDetailAd's
			// true result implies.
			com.tencent.ad.AdItem adItem = adData.getItems()[currentIndex];
			com.tencent.ad.StreamInfo params = adItem.getStream();

			adSetting.isUseDownloaderSdk();
			com.tencent.ad.stat.AdDetailHandler.setUseSdk(false);
			
			com.tencent.ad.stat.AdDetailHandler detailHandler = new com.tencent.ad.stat.AdDetailHandler(params);
			detailHandler.setContext(context);
			
			detailHandler.setAdInfo(adType, adItem.getClickUrl());
			com.tencent.ad.stat.AppState state = detailHandler.getAppState(context);
			
			Logger.logVerboseWithTag("AdView", "createRightBottomLayout\n" + detailHandler.toString());
			if (state.equals(com.tencent.ad.stat.AppState.AppReady)) {
				detailButton.setText("启动APP"); 
			} else {
				detailButton.setText("下载APP"); 
			}
		} else {
			detailButton.setText(getClickTextDesc());
		}

		detailButton.setOnClickListener(new SkipClickListener(this));
		// INVISIBLE rather than GONE, so the button keeps its place in the row while hidden.
		detailButton.setVisibility(View.INVISIBLE);

		fullScreenLayout = new FrameLayout(context);
		fullScreenLayout.setOnClickListener(new FullScreenClickListener(this));
		int screenOrientation = getScreenOrientation();
		// getScreenOrientation returns 1 (ORIENTATION_PORTRAIT) only when the display is taller
		// than wide; the toggle starts hidden in landscape and square, except on the news channel,
		// which keeps it visible.
		if (screenOrientation != 1 && !isNews) {
			fullScreenLayout.setVisibility(View.GONE);
		}
		
		RoundRectShape rr = new RoundRectShape(new float[] { 
				3, 3, 
				3, 3, 
				3, 3, 
				3, 3 }, 
				null, 
				null);
		
		ShapeDrawable bgShape = new ShapeDrawable(rr);
		bgShape.getPaint().setColor(0x88000000); 
		bgShape.getPaint().setStyle(Style.FILL);
		fullScreenLayout.setBackgroundDrawable(bgShape);
		fullScreenIcon = new ImageView(context);
		
		fullScreenIcon.setImageDrawable(getFullScreenDrawable());
		LayoutParams fullScreencLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fullScreencLp.gravity = Gravity.CENTER;
		fullScreenLayout.addView(fullScreenIcon, fullScreencLp);

		LinearLayout otherLayout = new LinearLayout(context);
		otherLayout.setGravity(Gravity.RIGHT);
		otherLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		if (adConfig.isPageAdEnabled()) {
			LinearLayout.LayoutParams detailLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			otherLayout.addView(detailButton, detailLP);
		}
		
		if (adConfig.isFloatAdEnabled()) {
			LinearLayout.LayoutParams extrasLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			extrasLP.leftMargin = (int) (5 * StringUtils.density);
			otherLayout.addView(fullScreenLayout, extrasLP);
		}
		
		FrameLayout otherLayoutWrapper = new FrameLayout(context);
		// Fixed 35dp height matches the sound button on the opposite corner, with the same 4dp
		// bottom margin.
		LayoutParams otherLayoutWrapperLP = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (35 * StringUtils.density));
		otherLayoutWrapperLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		otherLayoutWrapperLP.bottomMargin = Math.round(4 * StringUtils.density);
		otherLayoutWrapperLP.rightMargin = Math.round(4 * StringUtils.density);

		otherLayoutWrapper.addView(otherLayout);
		otherLayoutWrapper.setOnTouchListener(new TouchSinkListener(this));
		addView(otherLayoutWrapper, otherLayoutWrapperLP);
	}

	/**
	 * Only forwards the tap to the listener; no state here changes, so stopping the ad relies on
	 * the host calling informAdSkipped or informAdFinished.
	 */
	final void skipAd() {
		if (adListener != null) {
			adListener.onSkipAdClicked();
		}
	}

	/**
	 * Removes the children first so the overlay is empty before it leaves the parent; does nothing
	 * when not attached.
	 */
	final void detachFromParent() {
		if (getParent() != null) {
			removeAllViews();
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Starts a new thread with the shared runnable when there is no thread, the last one has
	 * ended, or the runnable reports it stopped; countDownRunnable is created in reset, which
	 * startAdLoad calls before any load.
	 */
	private void startProgressThread() {
		if (countDownThread == null || !countDownThread.isAlive() || !countDownRunnable.isRunning()) {
			countDownThread = new Thread(countDownRunnable);
			countDownThread.start();
		}
	}

	/**
	 * Order matters: the view is marked removed first, volume is put back, the count-down is
	 * stopped, the current item's display time is recorded, and only then does destroy run, so
	 * releaseAd can report the 301 error set just before. A loaded ad with no error, or only 101,
	 * is recorded as 301.
	 */
	private void stopAd() {
		Logger.logDebugWithTag("AdView", "stopAd");
		markRemoved();
		if (!tvMode && adConfig.isReplayAdEnabled()) {
			restoreVolume();
		}

		if (countDownRunnable != null) {
			countDownRunnable.stop();
		}
		
		// playStartTime stays 0 until informAdPrepared or setCurrentAdIndex runs, so no time is
		// recorded for an ad that never started.
		if (adPlayStats != null && currentIndex < adPlayStats.length && playStartTime > 0L) {
			adPlayStats[currentIndex].setPageLoadTime(System.currentTimeMillis() - playStartTime);
		}
		
		if (adLoaded && !isTv && 
				(adError == null || adError.getCode() == 101)) {
			Logger.logDebug("EC301");
			adError = new AdError(301, "ad not played.");
		}
		
		adLoaded = false;
		isTv = false;
		destroy();
	}

	/**
	 * Sorts the stored error code into one of the reporters; codes not listed are not reported.
	 * Codes in the second group go to step 100 only for non-autoplay requests, 204 goes to step
	 * 200 only when the failure happened on the first item, and 301 and 602 always go to step 200
	 * with the first unfiltered item.
	 */
	private void reportErrorCode() {
		if (adError == null || adRequest == null) {
			return;
		}
		
		int errcode = adError.getCode();
		switch (errcode) {
		case 200:
		case 201:
		case 203:
		case 205:
		case 208:
		case 300:
		case 605:
			reportError(errcode);
			break;
		case 111:
		case 112:
		case 115:
		case 116:
		case 119:
		case 121:
		case 206:
		case 601:
		case 603:
			if (adRequest != null && !adRequest.isAutoPlay()) {
				com.tencent.ad.stat.AdReporter.reportStep100(adRequest, errcode);
			}
			break;
		case 204:
			if (currentIndex == 0) {
				com.tencent.ad.stat.AdReporter.reportStep200(firstAdItem, adData, errcode);
			}
			break;
		case 301:
		case 602:
			com.tencent.ad.stat.AdReporter.reportStep200(firstAdItem, adData, errcode);
			break;
		}
	}

	private void handleLandscape() {
		Logger.logDebugWithTag("AdView", "handleLandscape");
		uiHandler.sendEmptyMessage(MSG_UPDATE_LAYOUT_LANDSCAPE);
	}

	private void handlePortrait() {
		Logger.logDebugWithTag("AdView", "handlePortrait");
		uiHandler.sendEmptyMessage(MSG_UPDATE_LAYOUT_PORTRAIT);
	}

	/**
	 * Undoes the lowering from onAdLoaded using the same rounding. Example: originalVolume 10
	 * gives target (int)(8.0 + 0.5) = 8; if currentVolume is still 8 the stream goes back to 10.
	 * If currentVolume is 0 and restoring is enabled, it uses 10 when restoreVolume equals 8,
	 * otherwise restoreVolume. Any other currentVolume is left as is.
	 */
	private void restoreVolume() {
		if (audioManager != null) {

			int targetVolumeVal = (int) (0.8f * originalVolume + 0.5f);

			if (currentVolume == 0 && restoreVolumeEnabled) {
				
				if (targetVolumeVal == restoreVolume) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
				} else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, restoreVolume, 0);
				}
			} else if (currentVolume == targetVolumeVal) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
			}
		}
	}

	/**
	 * Runs once per request: passes the error to the stats object and the matching reporter, ends
	 * the landing page's quality tracking, then sends the monitor ping that uses all collected
	 * stats.
	 */
	private void releaseAd() {
		if (released) {
			return;
		}
		
		if (adError != null) {
			adReporter.setErrorCode(adError);
			reportErrorCode();
		}
		
		if (mAdPage != null && mAdPage.getAdQuality() != null) {
			Logger.logDebug("mAdPage.getAdQuality().exit()");
			mAdPage.getAdQuality().exit();
		}
		
		com.tencent.ad.stat.AdReporter.reportMonitorPing(adReporter);
		released = true;
	}

	/**
	 * Shows the first item as an image ad half the screen wide, keeping the bitmap's aspect ratio
	 * by integer math. Example: screen width 1080 and a 600x400 bitmap give w 540 and h 400 * 540
	 * / 600 = 360. The overlay is attached to the activity's content view, which needs context to
	 * be an Activity, and only when a parent was set through attachTo. Exposure is reported only
	 * when a bitmap exists.
	 */
	private void showImageAd() {
		if (adData == null || adData.getItems().length == 0) {
			return;
		}

		com.tencent.ad.AdItem adItem = adData.getItems()[0];
		// The single stats slot is set on the reporter before it is filled, so later setItems
		// calls are not needed for image ads.
		adPlayStats = new com.tencent.ad.stat.VideoStat[1];
		adReporter.setItems(adPlayStats);
		adPlayStats[0] = new com.tencent.ad.stat.VideoStat(adItem.getVid(), adItem.getOid());
		Bitmap b = adItem.getImage();
		if (b != null) {
			FrameLayout ll = new FrameLayout(context);
			
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(b);
			int width = b.getWidth();
			int height = b.getHeight();
			int w = StringUtils.screenWidth / 2;
			int h = height * w / width;
			LayoutParams iv_lp = new LayoutParams(w, h);
			iv_lp.gravity = Gravity.CENTER;
			ll.addView(iv, iv_lp);
			iv.setOnClickListener(new DismissClickListener(this));

			Button closeButton = createButton("images/ad_close_orange.png");
			LayoutParams closeLp = new LayoutParams((int) (40 * StringUtils.density), 
					(int) (40 * StringUtils.density));
			closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
			ll.addView(closeButton, closeLp);
			closeButton.setOnClickListener(new ShowControlsClickListener(this));

			LayoutParams ll_lp = new LayoutParams(w, h);
			ll_lp.gravity = Gravity.CENTER;
			addView(ll, ll_lp);
			
			LayoutParams parent_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			if (parentView != null) {
				ViewGroup group = (ViewGroup) ((Activity) context).getWindow().getDecorView()
						.findViewById(Window.ID_ANDROID_CONTENT);
				if (group != null) {
					group.addView(this, parent_lp);
				}
			}
			
			setFocusable(true);
			requestFocus();
			
			com.tencent.ad.stat.AdReporter.reportExposure(adData, 0, 0, true, false);
		}
	}

	/**
	 * For image ads (type 2), leaving landscape closes the ad unless a landing page is open, and
	 * nothing else changes. For video ads it refreshes the news fullscreen icon, shows the toggle
	 * in portrait, hides it in landscape off the news channel, and stretches this view to the
	 * parent's height when they differ.
	 */
	void updateLayout(int orientation) {
		if (adType == 2) {
			// Square orientation also counts as "not landscape" here and closes the image ad.
			if (orientation != Configuration.ORIENTATION_LANDSCAPE && !hasLandingView()) {
				close();
			}
			return;
		}
		
		if (fullScreenLayout != null) {
			if (isNews && fullScreenIcon != null) {
				fullScreenIcon.setImageDrawable(getFullScreenDrawable());
			}
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fullScreenLayout.setVisibility(View.VISIBLE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE 
					&& !isNews) {
				fullScreenLayout.setVisibility(View.GONE);
			}
		}
		
		if (getParent() != null) {
			ViewGroup parent = (ViewGroup) getParent();
			int parentHeight = parent.getHeight();
			int selfHeight = getHeight();
			Logger.logDebugWithTag("AdView", "parent height: " + parentHeight + ", self height: " + selfHeight);
			if (parentHeight != selfHeight) {
				LayoutParams lp = (LayoutParams) getLayoutParams();
				if (lp != null) {
					lp.height = parentHeight;
					requestLayout();
				}
			}
		}
	}

	/**
	 * StringUtils.init must run first, since density, screen width and asset drawables used by
	 * every layout method come from it; the cookie helper is installed only on API 9 and above.
	 */
	private void initSdk(Context context) {
		StringUtils.init(context);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			com.tencent.ad.stat.CookieHelper.getInstance().install();
		}
	}

	/**
	 * Adds the divider and skip text to the top-right box. The limit is adSetting's duration on
	 * the news channel; otherwise it is adConfig's time limit, with -99 falling back to the same
	 * duration. Skip is offered only when adData.getItemIndex() (the value getVideoDuration
	 * returns) is below the limit, e.g. 300 < 600 shows it and 600 < 600 does not.
	 */
	private void addSkipButton(LinearLayout parentLayout, int pixel4dp) {
		int time;
		if (isNews) {
			time = adSetting.getDuration();
		} else {
			time = adConfig.getAdTimeLimit();
			if (time == -99) {
				time = adSetting.getDuration();
			}
		}

		if (adData != null && adData.getItemIndex() < time) {
			Logger.logDebugWithTag("AdView", "video duration: " + adData.getItemIndex() + ", skip: " + time);
			// On the news channel the skip setting must also be on; nothing is added otherwise.
			if (isNews && !skipEnabled) {
				return;
			}

			// isWarnerType() content with the hot-video switch on gets no skip control.
			if (!isWarnerType() || !adConfig.isHotVideoAdEnabled()) {
				skipDivider = new TextView(context);
				skipDivider.setTextColor(0xff484848); 
				skipDivider.setText("|"); 
				skipDivider.setGravity(Gravity.CENTER);
				skipDivider.setPadding(pixel4dp, pixel4dp, 0, pixel4dp);

				skipButton = new TextView(context);
				skipButton.setTextColor(0xffffffff); 
				skipButton.setText("跳过广告"); 
				skipButton.setGravity(Gravity.CENTER);
				skipButton.setPadding(pixel4dp, pixel4dp, 0, pixel4dp);

				skipButton.setOnClickListener(new AdOverlayClickListener(this));
				// The divider is added only when the count-down exists to its left, so it never
				// stands alone.
				if (adConfig.isExitAdEnabled()) {
					parentLayout.addView(skipDivider);
				}
				parentLayout.addView(skipButton);
			} 
		}
	}

	/**
	 * Starts the installed app through its launch intent. Any exception from the lookup or the
	 * start falls back to the H5 page when the handler asks for it, otherwise to the APK link.
	 */
	private void launchApp(com.tencent.ad.stat.AdDetailHandler handler) {
		try {
			Logger.logVerboseWithTag("AdView", "startApp"); 
			String packageName = handler.getPackageName();
			Intent startApp = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(startApp);
		} catch (Exception e) {
			Logger.logVerboseWithTag("AdView", "" + e); 
			if (handler.useH5Fallback()) {
				downloadViaH5(handler);
			} else {
				downloadViaApk(handler);
			}
		}
	}

	/**
	 * Hands the handler's SDK parameters to the static download entry; any exception falls back to
	 * the H5 page.
	 */
	private void downloadViaSdk(com.tencent.ad.stat.AdDetailHandler handler, String extraParam) {
		try {
			Logger.logVerboseWithTag("AdView", "downloadAppViaSDK"); 
			String params = handler.getSdkParams();
			com.tencent.ad.stat.AdDetailHandler.startSdkDownload(params, context);
		} catch (Exception e) {
			Logger.logVerboseWithTag("AdView", "" + e); 
			downloadViaH5(handler);
		}
	}

	/**
	 * Turns a response into a playable list. Items are filtered in this order: tracked items only,
	 * same-ad interval, maximum amount, then the VIP check, and test users skip the last three.
	 * Each empty result ends in notifyFailed with its own code. On success it sums durations,
	 * builds per-item stats, sets the click delay, lowers the volume, queues MSG_ON_AD_LOADED and
	 * selects item 0 before giving the listener the track list.
	 */
	void onAdLoaded(com.tencent.ad.stat.AdRequestParams data) {
		if (data == null) {
			return;
		}
		
		adData = data;
		
		com.tencent.ad.AdItem[] adItemArray = adData.getItems();
		Logger.logDebugWithTag("AdView", "original adItemArray length: " + adItemArray.length);
		if (adItemArray != null && adItemArray.length > 0) {
			// The first unfiltered item is kept for step 200 reports, even if filtering later
			// removes it.
			firstAdItem = adItemArray[0];
		}
		com.tencent.ad.AdItem[] newItemArray = filterValidItems(adItemArray);
		Logger.logDebugWithTag("AdView", "valid adItemArray length: " + newItemArray.length);
		adLoaded = true;
		isTv = false;
		Logger.logVerbose("ad load suc");
		
		if (newItemArray.length != 0) {

			if (!testUser) {
				newItemArray = filterSameAdInterval(newItemArray);
				Logger.logDebugWithTag("AdView", "removePlayedAd adItemArray length: " + newItemArray.length);
				if (newItemArray.length == 0) {
					adError = new AdError(602, "No proper ad due to same ad interval control.");
					notifyFailed();
					return;
				}

				newItemArray = limitAdAmount(newItemArray);
				Logger.logDebugWithTag("AdView", "checkAdAmount adItemArray length: " + newItemArray.length);
				if (newItemArray.length == 0) {
					adError = new AdError(604, "MaxAdAmount is 0.");
					notifyFailed();
					return;
				}

				// newItemArray is already known to be non-empty here, so a VIP request fails with
				// 230 unless the content is isWarnerType() with the hot-video switch on.
				if (isVipUser() && (!isWarnerType() || !adConfig.isHotVideoAdEnabled())) {
					if (newItemArray.length > 0) {
						Logger.logDebugWithTag("AdView", "User is vip with Ad.");
						adError = new AdError(230, "User is vip with Ad.");
						notifyFailed();
						return;
					}
				}
			}
			
			// From here adData holds only the filtered items, so currentIndex, adPlayStats and
			// getDurationBefore all count in the filtered order.
			adData.setItems(newItemArray);
			adPlayStats = new com.tencent.ad.stat.VideoStat[newItemArray.length];
			
			for (int i = 0, len = newItemArray.length; i < len; i++) {
				com.tencent.ad.AdItem adItem = newItemArray[i];
				totalAdDuration += adItem.getDuration();
				if ("WK".equals(adItem.getTitle())) {
					wkTotalDuration += adItem.getDuration();
				}
				adPlayStats[i] = new com.tencent.ad.stat.VideoStat(adItem.getVid(), adItem.getOid());
			}
			adReporter.setItems(adPlayStats);
			
			// -99 means no value in adConfig, so the delay falls back to adSetting's show time.
			if (adConfig.getRequestTimeout() != -99) {
				clickDelay = adConfig.getRequestTimeout();
			} else {
				clickDelay = adSetting.getShowTime();
			}
			
			boolean adClickEnabled = adConfig.isAdServiceEnabled() 
					&& adSetting.isClickEnabled();
			clickEnabled = adClickEnabled;
			adSetting.recordAdPlayTime();
			
			if (!tvMode && adConfig.isReplayAdEnabled()) {
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				originalVolume = getCurrentVolume();
				// Rounds 80% of the current volume. Example: 7 gives (int)(5.6 + 0.5) = 6. A
				// volume of 0 stays 0 and does not overwrite restoreVolume.
				currentVolume = (int) (originalVolume * 0.8f + 0.5f);
				if (currentVolume > 0) {
					restoreVolume = currentVolume;
				}
				setAdVolume(currentVolume);
			}
			
			sendLoadedMessage();
			setCurrentAdIndex(0);
			adReporter.markVideoStart();

			int size = newItemArray.length;
			com.tencent.ad.TrackRecord[] trackArray = new com.tencent.ad.TrackRecord[size];
			for (int i = 0; i < size; i++) {
				trackArray[i] = newItemArray[i].getTrack();
			}
			
			if (adListener != null) {
				adListener.onReceiveAd(trackArray, data.getAdPosition());
			}
		} else {
			adError = new AdError(101, "no ad for this vid.");
			notifyFailed();
		}
	}

	/**
	 * Chooses between the native middle page and the landing page. When the item's extra URL
	 * carries c_type=1 and the item has a share URL, the click URL is reported here and the share
	 * URL opens natively; otherwise the built click URL goes to openLandingPage. With no data it
	 * only releases the click lock.
	 */
	private void openDetail(String clickUrl) {
		Logger.logVerbose("openDetail:" + clickUrl);
		if (adData == null) {
			clickInProgress = false;
			return;
		}
		
		com.tencent.ad.AdItem adItem = adData.getItems()[currentIndex];
		String extraUrl = adItem.getExtraUrl();
		if (extraUrl != null) {
			String btnType = StringUtils.getUrlParam(extraUrl, "c_type");
			String btnUrl = adItem.getShareUrl();
			if ("1".equals(btnType) && btnUrl != null) {
				com.tencent.ad.stat.AdReporter.reportUrl(clickUrl);
				openMiddlePage(btnUrl);
				return;
			}
		}
		
		openLandingPage(clickUrl, false);
	}

	/**
	 * Opens a click in the external browser or in AdPage. The browser is chosen when the cover URL
	 * is "1" or the show mode is 0, and for normal clicks only if the URL is not a web URL. The
	 * true path, used by downloadViaH5, skips that check and the click pings. Only the AdPage path
	 * subtracts earlier item durations from the shown time. Example: durations 15000 and 30000,
	 * index 1, position 20000 give 5000.
	 */
	private void openLandingPage(String clickUrl, boolean fromFloatAd) {
		Logger.logVerbose("openLandingPage: " + clickUrl);
		
		com.tencent.ad.AdItem adItem = adData.getItems()[currentIndex];
		int displayMode = adConfig.getAdShowMode();
		
		boolean noHtml = false;
		if (("1".equals(adItem.getCoverUrl()) || displayMode == 0)) {
			noHtml = true;
		}
		
		if (!fromFloatAd) {
			noHtml = noHtml & !StringUtils.isWebUrl(clickUrl);
			com.tencent.ad.stat.AdReporter.reportClickPings(adItem.getLinkItems(), true);
		}
		
		if (noHtml) {
			com.tencent.ad.stat.PlayTimeTracker quality = new com.tencent.ad.stat.PlayTimeTracker();
			if (adListener != null) {
				quality.setAdShownTime(adListener.reportPlayPosition());
			}
			
			adPlayStats[currentIndex].addItem(quality);
			openUrlInBrowser(clickUrl);
			
		} else {
			if (mAdPage == null) {
				mAdPage = new AdPage(context, actionCallback, adItem);
			}
			mAdPage.attachToCurrentActivity();
			
			com.tencent.ad.stat.PlayTimeTracker quality = new com.tencent.ad.stat.PlayTimeTracker();
			mAdPage.setQuality(quality);
			if (adListener != null) {
				int position = adListener.reportPlayPosition();
				quality.setAdShownTime(position - getDurationBefore(currentIndex));
			}
			mAdPage.loadWebView(clickUrl);
			adPlayStats[currentIndex].addItem(quality);
		}
		
		// Releases the lock taken in onAdClicked; no later click is accepted until this runs.
		clickInProgress = false;
	}

	/**
	 * With all true, every pending item is reported and the list is cleared. Otherwise only items
	 * ranked below the current item are reported and removed through the iterator, so none is
	 * reported twice. Example: a pending rank of 2 while the current item has rank 3 is reported
	 * now.
	 */
	private void reportPendingAds(boolean all) {
		if (adData == null 
				|| pendingAds == null 
				|| pendingAds.size() == 0) {
			return;
		}
		
		int rank;
		if (all) {
			for (Iterator iter = pendingAds.iterator(); iter.hasNext();) {
				Object object = iter.next();
				com.tencent.ad.AdItem adItem = (com.tencent.ad.AdItem) object;
				com.tencent.ad.stat.AdReporter.reportPlayStart(adData, adItem);
				adReporter.addOid("1");
			}
			pendingAds.clear();
		} else {
			if (adData.getItems().length > 0) {
				rank = adData.getItems()[currentIndex].getRank();
				for (Iterator iter = pendingAds.iterator(); iter.hasNext();) {
					com.tencent.ad.AdItem adItem = (com.tencent.ad.AdItem) iter.next();
					if (adItem.getRank() < rank) {
						com.tencent.ad.stat.AdReporter.reportPlayStart(adData, adItem);
						adReporter.addOid("1");
						iter.remove();
					}
				}
			}
		}
	}

	/**
	 * True when the oid was stored within the last maxInterval seconds. Example: 600 gives a
	 * window of 600000 ms. A stored time in the future gives a negative elapsed value and counts
	 * as not recent.
	 */
	private boolean isRecentlyPlayed(long oid, int maxInterval) {
		long playedTime = timeRecord.getPlayedTime(oid);
		long elapsed = System.currentTimeMillis() - playedTime;

		return elapsed > 0 && elapsed <= maxInterval * 1000;
	}

	/**
	 * Ranks are given before filtering, with one counter for "WK" items and another for the rest,
	 * so a rank reflects the original position within its group. Tracked items are kept, with "WK"
	 * ones moved to the end in their original order, and untracked items with oid 1 become
	 * pending. Example: A, WK1, B (no track, oid 1), C gives ranks 1, 1, 2, 3, result A, C, WK1
	 * and pending B. pendingAds is replaced on every call.
	 */
	private com.tencent.ad.AdItem[] filterValidItems(com.tencent.ad.AdItem[] items) {
		ArrayList validAdItems = new ArrayList();
		ArrayList wkAdItems = new ArrayList();
		pendingAds = new ArrayList();
		int rank = 1;
		int wkRank = 1;
		for (int i = 0; i < items.length; i++) {
			com.tencent.ad.AdItem adItem = items[i];
			if ("WK".equals(adItem.getTitle())) {
				adItem.setRank(wkRank++);
			} else {
				adItem.setRank(rank++);
			}
			
			if (adItem.getTrack() != null) {
				if ("WK".equals(adItem.getTitle())) {
					wkAdItems.add(adItem);
				} else {
					validAdItems.add(adItem);
				}
			} else if (adItem.getOid() == 1) {
				pendingAds.add(adItem);
			}
		}
		
		if (!wkAdItems.isEmpty()) {
			validAdItems.addAll(wkAdItems);
		}
		
		return (com.tencent.ad.AdItem[]) validAdItems.toArray(new com.tencent.ad.AdItem[validAdItems.size()]);
	}
	
	/**
	 * Sums the durations of items before videoIndex, stopping at the array end. Example: durations
	 * 15000, 30000, 10000 and index 2 give 45000; index 0 or no data gives 0.
	 */
	int getDurationBefore(int videoIndex) {
		int duration = 0;
		if (adData != null) {
			com.tencent.ad.AdItem[] adItems = adData.getItems();
			for (int i = 0; i < videoIndex && i < adItems.length; i++) {
				duration += adItems[i].getDuration();
			}
		}
		return duration;
	}

	/**
	 * Opens the APK URL with ACTION_VIEW so the system picks a handler; any exception falls back
	 * to the H5 page.
	 */
	private void downloadViaApk(com.tencent.ad.stat.AdDetailHandler handler) {
		try {
			Logger.logVerboseWithTag("AdView", "downloadAppViaApk"); 
			String url = handler.getUrl(com.tencent.ad.stat.DownloadType.APK);
			Logger.logVerboseWithTag("AdView", "" + Uri.parse(url)); 
			Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(download);
		} catch (Exception e) {
			Logger.logVerboseWithTag("AdView", "" + e); 
			downloadViaH5(handler);
		}
	}

	/**
	 * Binds the view to a new request; a null request leaves the earlier one in place. When
	 * AdConfig3 holds a cached ad, the cached request's session key and stats object replace the
	 * new ones, so reporting continues under the cached session. The per-request fields at the end
	 * are cleared so releaseAd and reporting start fresh.
	 */
	private void setAdRequest(AdRequest request) {
		if (request != null) {
			adRequest = request;
			adReporter = adRequest.getStats();
			adReporter.setPlayerType(request.getPu());
			com.tencent.ad.stat.AdConfig2.getInstance().refresh();
			AdInitializer.getInstance().initialize();
			if (adRequest != null) {
				adReporter.setVideoId(request.getSessionKey());
			}
			
			if (!AdConfig3.getInstance().hasAd(request)) {
				adReporter.reset();
			} else {
				CachedResult result = AdConfig3.getInstance().selectAd(request);
				if (result != null && result.getRequest() != null) {
					request.setSessionKey(result.getRequest().getSessionKey());
					adReporter = result.getRequest().getStats();
				}
				
				adReporter.setVideoId(request.getSessionKey());
				adReporter.setStartTime(System.currentTimeMillis());
			}
			AdConfig3.getInstance().setAdUrl(request.getSessionKey());
			adData = null;
			mAdPage = null;
			adError = null;
			released = false;
			preloaded = false;
			currentIndex = 0;
			firstAdItem = null;
			actionCallback = new LandingPageEventsListener(this);
		}
	}

	/**
	 * Opens a URL natively in AdPage, reusing the page for this request. Pings go out with false,
	 * unlike the landing-page path, and the shown time is measured within the current item.
	 */
	private void openMiddlePage(String url) {
		Logger.logVerbose("openMiddlePage:" + url);
		
		com.tencent.ad.AdItem adItem = adData.getItems()[currentIndex];
		com.tencent.ad.stat.AdReporter.reportClickPings(adItem.getLinkItems(), false);
		
		if (mAdPage == null) {
			mAdPage = new AdPage(context, actionCallback, adItem);
		}
		mAdPage.attachToCurrentActivity();
		
		com.tencent.ad.stat.PlayTimeTracker quality = new com.tencent.ad.stat.PlayTimeTracker();
		if (adListener != null) {
			int position = adListener.reportPlayPosition() - getDurationBefore(currentIndex);
			quality.setAdShownTime(position);
		}
		
		mAdPage.setQuality(quality);
		mAdPage.loadNative(url);
		adPlayStats[currentIndex].addItem(quality);

		clickInProgress = false;
	}

	/**
	 * adConfig.getMaxAdCount() is used here as the interval in seconds; -99 keeps every item.
	 * Order is kept, and an empty result leads to error 602 in onAdLoaded.
	 */
	private com.tencent.ad.AdItem[] filterSameAdInterval(com.tencent.ad.AdItem[] items) {
		int interval = adConfig.getMaxAdCount();
		Logger.logDebugWithTag("AdView", "MaxSameAdInterval: " + interval);
		
		if (interval != -99) {
			List adItems = new ArrayList();
			for (int i = 0, len = items.length; i < len; i++) {
				com.tencent.ad.AdItem adItem = items[i];
				if (!isRecentlyPlayed(adItem.getOid(), interval)) {
					adItems.add(adItem);
				}
			}
			items = (com.tencent.ad.AdItem[]) adItems.toArray(new com.tencent.ad.AdItem[adItems.size()]);
		}
		
		return items;
	}

	/**
	 * Opens the H5 download URL in the landing page with the float flag, so click pings are not
	 * sent again; exceptions are only logged.
	 */
	private void downloadViaH5(com.tencent.ad.stat.AdDetailHandler handler) {
		try {
			Logger.logVerboseWithTag("AdView", "downloadAppViaH5"); 
			String url = handler.getUrl(com.tencent.ad.stat.DownloadType.H5);
			Logger.logVerboseWithTag("AdView", "" + Uri.parse(url)); 
			openLandingPage(url, true);
		} catch (Exception e) {
			Logger.logVerboseWithTag("AdView", "" + e); 
		}
	}

	/**
	 * A view still OPENED from an earlier ad is first closed as OTHER_REASON, which runs stopAd
	 * and destroy on it. Counters are reset before loading, and the network is used only when the
	 * cache gives no result.
	 */
	private void startAdLoad(AdRequest request) {
		if (viewState == AdViewState.OPENED) {
			informAdSkipped(AdCloseReason.OTHER_REASON);
		}
		markRemoved();

		reset();
		if (!tryLoadCached(request)) {
			final com.tencent.ad.stat.VideoAdLoader adLoader = new com.tencent.ad.stat.VideoAdLoader(request);
			adLoader.setListener(new AdResponseCallback(this, adLoader));
			com.tencent.ad.stat.AdService.getInstance().startRequest(adLoader);
		}
	}

	/**
	 * A null URL is ignored; with no activity that handles ACTION_VIEW, a toast is shown instead.
	 */
	private void openUrlInBrowser(String url) {
		if (url != null) {
			try {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				StringUtils.showToast("您还没安装浏览器"); 
			}
		}
	}

	/**
	 * Returns true only for a positive position that differs from the last stored one, and stores
	 * it. Example: 5 then 5 gives true then false; 0 always gives false.
	 */
	boolean updateQuality(int newPos) {
		boolean changed = false;
		if (newPos > 0 && newPos != lastSecond) {
			this.lastSecond = newPos;
			changed = true;
		}
		
		return changed;
	}

	/**
	 * adConfig.getAdInterval() is used as the maximum number of items; the first amount items are
	 * kept. 0 gives an empty array, which becomes error 604, while -99 or a negative value keeps
	 * every item.
	 */
	private com.tencent.ad.AdItem[] limitAdAmount(com.tencent.ad.AdItem[] items) {
		int amount = adConfig.getAdInterval();
		Logger.logDebugWithTag("AdView", "MaxAdAmount: " + amount);
		if (amount != -99 && items.length > amount && amount >= 0) {
			com.tencent.ad.AdItem[] adItems = new com.tencent.ad.AdItem[amount];
			System.arraycopy(items, 0, adItems, 0, amount);
			items = adItems;
		}
		
		return items;
	}

	/**
	 * The drawable set second replaces the transparent color, so the asset image is the button's
	 * only background.
	 */
	private Button createButton(String assetPath) {
		Button button = new Button(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setBackgroundDrawable(StringUtils.getAssetDrawable(assetPath, StringUtils.density / 2));
		return button;
	}

	/**
	 * Pads to at least two digits: 5 gives "05" and 120 gives "120".
	 */
	void setCountDownText(int sec) {
		if (countDownView != null) {
			countDownView.setText(String.format("%02d", sec));
		}
	}

	/**
	 * Returns true when the cache handled the request. A cached response is played at once through
	 * onAdLoaded, with exceptions reported under a pre-roll or post-roll label chosen by type 1. A
	 * cached error with code 201, 202, 203 or 205 only resets the stats and returns false, so a
	 * network request follows; any other cached error is sent to the listener. preloaded is set
	 * only when the cache is used.
	 */
	private boolean tryLoadCached(AdRequest request) {
		boolean cacheUsed = false;
		if (AdConfig3.getInstance().hasAd(request)) {
			
			CachedResult result = AdConfig3.getInstance().selectAd(request);
			if (result != null) {
				
				if (result.getSource() != null) {
					
					cacheUsed = preloaded = true;
					try {
						onAdLoaded(result.getSource());
					} catch (Exception e) {
						if (request.getAdType() == 1) {
							com.tencent.ad.stat.AdReporter.reportException(e, "loadPreRollAd preLoad");
						} else {
							com.tencent.ad.stat.AdReporter.reportException(e, "loadPostRollAd preLoad");
						}
					}
				} else if (result.getResult() != null) {
					adError = result.getResult();
					switch (adError.getCode()) {
					case 201:
					case 202:
					case 203:
					case 205:
						adReporter.reset();
						break;
					default:
						cacheUsed = preloaded = true;
						notifyFailed();
						break;
					}
				}
			}
		}
		
		return cacheUsed;
	}

	/**
	 * progress is the position in milliseconds across all items, so earlier durations are removed
	 * to get seconds into the current item. Example: durations 15000 and 30000, index 1 and
	 * progress 20000 give 5 s. From clickDelay onward, MSG_UPDATE_LAYOUT is posted on every update
	 * until adClicked is set.
	 */
	void onProgressUpdate(int progress) {
		int second = (int) Math.round((progress - getDurationBefore(currentIndex)) / 1000.0);
		if (clickEnabled && !adClicked && second >= clickDelay) {
			String link = getAdClickUrl();
			if (hasClickableAd()) {
				if (link != null) {
					uiHandler.sendEmptyMessage(MSG_UPDATE_LAYOUT);
				}
			}
		}
		
		// Count-down excludes "WK" time and only moves down; 0 and negative values are not posted.
		// Example: total 45000 and progress 20000 give 25.
		int dura = (int) Math.round((totalAdDuration - wkTotalDuration - progress) / 1000.0);
		if (dura > 0 && dura < countDownValue) {
			countDownValue = dura;
			setCountDownValue(dura);
		}
	}

	/**
	 * Image-ad path: no cache lookup and no reset; the view is marked removed and then returned to
	 * DEFAULT before the request starts.
	 */
	private void loadAdFromNetwork(AdRequest request) {
		markRemoved();
		
		viewState = AdViewState.DEFAULT;
		final VideoAdLoader adLoader = new VideoAdLoader(request);
		adLoader.setListener(new VipAwareAdCallback(this, adLoader));
		com.tencent.ad.stat.AdService.getInstance().startRequest(adLoader);
	}

	/**
	 * Reports the last-frame exposure with the time shown within that item, relative to the
	 * listener's current play position.
	 */
	private void reportLastFrame(int lastVideoIndex) {
		if (adListener != null) {
			Logger.logDebugWithTag("AdView", "checkLastFramePing index " + lastVideoIndex);
			int shownTime = adListener.reportPlayPosition() - getDurationBefore(lastVideoIndex);
			com.tencent.ad.stat.AdReporter.reportExposure(adData, lastVideoIndex, shownTime, false, true);
		}
	}

	/**
	 * Out-of-range indexes and calls without data are ignored. Moving past item 0 closes out the
	 * previous item: pending ads ranked below are reported, its last frame and played time are
	 * saved for interval checks, and its display time and duration go into its stats. The timer
	 * then restarts for the new item. MSG_WK_NOTIFY is posted while wkNotified is false; reset
	 * clears it and this method never sets it.
	 */
	final void setCurrentAdIndex(int index) {
		Logger.logDebugWithTag("AdView", "informCurrentAdIndex: " + index);
		if (adData == null) {
			return;
		} 
		
		int len = adData.getItems().length;
		if (index >= 0 && index < len) {
			
			int lastIndex = index - 1;
			currentIndex = index;
			adReporter.setMaxIndex(currentIndex);
			if (index > 0) {
				
				reportPendingAds(false);
				reportLastFrame(lastIndex);
				timeRecord.savePlayedTime(adData.getItems()[lastIndex].getOid());
				uiHandler.sendEmptyMessage(MSG_ON_ADITEM_CHANGED);
				adPlayStats[lastIndex].setPageLoadTime(System.currentTimeMillis() - playStartTime);
				adPlayStats[lastIndex].setPageViewCost(adData.getItems()[lastIndex].getDuration());
			}
			
			playStartTime = System.currentTimeMillis();
			com.tencent.ad.AdItem currentItem = adData.getItems()[currentIndex];
			if (!wkNotified 
					&& "WK".equals(currentItem.getTitle())) {
				uiHandler.sendEmptyMessage(MSG_WK_NOTIFY);
			}
		}
	}

	/**
	 * Uses the current item's isUnflagged(); with no data there is nothing to click.
	 */
	private boolean hasClickableAd() {
		return adData != null 
				? adData.getItems()[currentIndex].isUnflagged() : false;
	}

	private String getAdClickUrl() {
		return adData != null ? adData.getItems()[currentIndex].getClickUrl() : null;
	}

	/**
	 * Starts from a fixed default label and replaces it with the current item's poster URL value
	 * when that is not empty.
	 */
	final String getClickTextDesc() {
		clickTextDesc = "详情点击"; 
		String posterContent = null;
		if (adData != null) {
			posterContent = adData.getItems()[currentIndex].getPosterUrl();
		}
		
		if (!TextUtils.isEmpty(posterContent)) {
			clickTextDesc = posterContent;
		}
		
		return clickTextDesc;
	}

	/**
	 * Returns 0 when no AudioManager was fetched, which happens on TV or with the replay switch
	 * off.
	 */
	private int getCurrentVolume() {
		return audioManager != null ? 
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
	}

	/**
	 * News uses an expand image in portrait and a contract image otherwise; other channels always
	 * use one fullscreen image.
	 */
	private Drawable getFullScreenDrawable() {
		Drawable drawable = null;
		int orientation = getScreenOrientation();
		if (isNews) {
			String fileName = orientation == Configuration.ORIENTATION_PORTRAIT ? 
					"images/ad_expand_news.png" : "images/ad_contract_news.png";
			drawable = StringUtils.getAssetDrawable(fileName, StringUtils.density / 2);
		} else {
			String fileName = "images/ad_fullscreen.png";
			drawable = StringUtils.getAssetDrawable(fileName, StringUtils.density / 2);
		}
		return drawable;
	}

	/**
	 * Compares the default display's width and height instead of reading the configuration. Equal
	 * sides give ORIENTATION_SQUARE, which onSizeChanged ignores and updateLayout treats as not
	 * landscape.
	 */
	final int getScreenOrientation() {
		int orientation;
		WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			orientation = display.getWidth() < display.getHeight() ? 
					Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation;
	}

	/**
	 * Non-autoplay requests report step 100 with the request. Autoplay requests report step 200
	 * with the first item of the request's callback data, and only when that data has items.
	 */
	private void reportError(int errorCode) {
		if (adRequest != null) {
			if (!adRequest.isAutoPlay()) {
				com.tencent.ad.stat.AdReporter.reportStep100(adRequest, errorCode);
			} else {
				AdRequestParams data = adRequest.getCallback();
				if (data != null && data.getItems() != null && data.getItems().length > 0) {
					com.tencent.ad.stat.AdReporter.reportStep200(data.getItems()[0], data, errorCode);
				}
			}
		}
	}
	
	/**
	 * TV and news are exclusive: TV takes precedence in the check. The shared config singletons
	 * must be set before loadConfig reads adSetting.
	 */
	private void init() {
		initSdk(context);
		if (com.tencent.ad.cache.ChannelManager.getCategory() == ChannelType.TV) {
			tvMode = true;
		} else if (com.tencent.ad.cache.ChannelManager.getCategory() == ChannelType.NEWS) {
			isNews = true;
		}
		timeRecord = PlayedAdStore.getInstance();
		adSetting = com.tencent.ad.stat.AdConfig2.getInstance();
		adConfig = com.tencent.ad.stat.AdConfig.getInstance();
		loadConfig();
	}

	/**
	 * Clears the per-load counters and flags. The count-down runnable is created once and reused
	 * across loads, so startProgressThread always has one after this.
	 */
	private void reset() {
		adClicked = false;
		countDownValue = Integer.MAX_VALUE;
		totalAdDuration = 0;
		adPlayedDuration = 0;
		wkTotalDuration = 0;
		lastSecond = 0;
		playStartTime = 0;
		currentVolume = 0;
		closeReason = null;
		pendingAds = null;
		adLoaded = false;
		isTv = false;
		wkNotified = false;
		if (countDownRunnable == null) {
			countDownRunnable = new CountDownRunnable(this);
		}
		loadConfig();
	}

	/**
	 * Takes a snapshot of adSetting; onAdLoaded later overwrites clickEnabled and clickDelay with
	 * adConfig-based values.
	 */
	private void loadConfig() {
		testUser = adSetting.isTestUser();
		fullScreen = adSetting.isFullScreen();
		skipEnabled = adSetting.isSkipEnabled();
		cacheEnabled = adSetting.isCacheEnabled();
		clickEnabled = adSetting.isClickEnabled();
		clickDelay = adSetting.getShowTime();
	}

	/**
	 * Tells the listener about the error, but error 101 for a VIP request outside isWarnerType()
	 * is shown to the listener as 200; the stored adError keeps 101 for reporting. The view is
	 * destroyed unless the error is 101 on type 1 or 3. In that case it stays alive, and for type
	 * 3 informVideoFinished later destroys it.
	 */
	final void notifyFailed() {
		
		AdError error = adError;
		
		if (error != null 
				&& error.getCode() == 101 
				&& isVipUser() 
				&& !isWarnerType()) {
			error = new AdError(200, "User is vip.");
		}
		
		if (adListener != null 
				&& error != null) {
			adListener.onFailed(error);
			Logger.logDebugWithTag("AdView", "Failed: " + error.getMessage());
		}
		
		if (error == null 
				|| error.getCode() != 101 
				|| (adType != 1 && adType != 3)) {
			destroy();
		}
	}

	/**
	 * Stops the shared AdService, which affects any request in flight, not just this view's.
	 */
	private void cancelLoading() {
		Logger.logDebugWithTag("AdView", "cancelLoading");
		com.tencent.ad.stat.AdService.getInstance().stop();
	}

	/**
	 * clickInProgress blocks repeat taps until the chosen path clears it. The click URL gets the
	 * target parameters for the item's rank and the session key. Detail items register a
	 * package-change receiver (failures ignored), report the click, then launch, download through
	 * the SDK, download the APK or open H5, depending on the app state; any other state does
	 * nothing. Other items go through openDetail.
	 */
	final void onAdClicked() {
		if (clickInProgress) {
			return;
		}
		clickInProgress = true;
		String url = getAdClickUrl();
		if (hasClickableAd() && url != null) {
			
			if (adListener != null) {
				adListener.onLandingViewWillPresent();
			}
			
			int rank = adData.getItems()[currentIndex].getRank();
			String clickUrl = com.tencent.net.InternetService.buildUrl(url, 
					com.tencent.ad.stat.AdReporter.buildTargetParams(adData, rank), true, adRequest.getSessionKey());
			if (isDetailAd()) {
				
				if (installReceiver == null) {
					installReceiver = new PackageInstallReceiver(this);
				}
				
				try {
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
					filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
					filter.addDataScheme("package"); 
					context.registerReceiver(installReceiver, filter);
					Logger.logVerbose("registerInstallReceiver");
				} catch (Throwable e) {
				}
				
				com.tencent.ad.AdItem adItem = adData.getItems()[currentIndex];
				// 广告详情直接打开，汇报广告点击
				com.tencent.ad.stat.AdReporter.reportUrl(clickUrl);
				com.tencent.ad.stat.AdReporter.reportClickPings(adItem.getLinkItems(), true);
				
				com.tencent.ad.StreamInfo params = adItem.getStream();
				adSetting.isUseDownloaderSdk();
				com.tencent.ad.stat.AdDetailHandler.setUseSdk(false);
				com.tencent.ad.stat.AdDetailHandler detailHandler = new com.tencent.ad.stat.AdDetailHandler(params);
				detailHandler.setContext(context);
				
				detailHandler.setAdInfo(adType, adItem.getClickUrl());
				com.tencent.ad.stat.AppState state = detailHandler.getAppState(context);
				Logger.logVerboseWithTag("AdView", "doClick\n" + detailHandler.toString());
				if (state.equals(com.tencent.ad.stat.AppState.AppReady)) {
					launchApp(detailHandler);
				} else if (state.equals(com.tencent.ad.stat.AppState.AppNotReady)) {
					downloadViaSdk(detailHandler, String.valueOf(adItem.getOid()));
				} else if (state.equals(com.tencent.ad.stat.AppState.AppNotReadyDownloaderReady)) {
					downloadViaApk(detailHandler);
				} else if (state.equals(com.tencent.ad.stat.AppState.AppNotReadyDownloaderNotReady)) {
					downloadViaH5(detailHandler);
				}
				clickInProgress = false;
			} else {
				Logger.logDebugWithTag("AdView", "doClick: " + clickUrl);
				openDetail(clickUrl);
			}
		} else {
			clickInProgress = false;
		}
	}

	/**
	 * TV gets only the TV layout; otherwise the return and sound buttons depend on their switches,
	 * the top-right block is always added, and the bottom row needs the float or ad-service
	 * switch. The layout reads adData through hasSkipFlag, isDetailAd and getClickTextDesc, so the
	 * result depends on whether an ad has loaded.
	 */
	final void buildLayout() {
		if (tvMode) {
			addTvLayout();
		} else {
			if (adConfig.isPauseAdEnabled()) {
				addReturnButton();
			}
			
			if (adConfig.isReplayAdEnabled()) {
				addSoundButton();
			}
			
			addTopRightLayout();
			if (adConfig.isFloatAdEnabled()
					|| adConfig.isAdServiceEnabled()) {
				addBottomLayout();
			}
		}
	}

	/**
	 * Types 1 and 3 use the video overlay, type 2 the image ad; any exception is reported and not
	 * rethrown. In mini view the overlay is not made visible.
	 */
	final void showAd() {
		try {
			if (adType == 1 || adType == 3) {
				showAdView();
			} else if (adType == 2) {
				showImageAd();
			}
			
			if (!miniView) {
				setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			com.tencent.ad.stat.AdReporter.reportException(e, "AdView showAd");
		}
	}

	/**
	 * Flags 0 set the volume without showing system volume UI.
	 */
	final void setAdVolume(int volume) {
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
	}

	/**
	 * The remaining seconds travel in arg1 so the handler can set the text on its own thread.
	 */
	private void setCountDownValue(int value) {
		Message message = uiHandler.obtainMessage(MSG_UPDATE_COUNT_DOWN);
		message.arg1 = value;
		uiHandler.sendMessage(message);
	}

	/**
	 * Shows the initial count-down, e.g. 45000 ms with no "WK" time gives "45", starts the
	 * count-down thread and fills the parent from attachTo. Offline mode, or fullscreen with
	 * preload on, makes the whole overlay clickable. With the replay switch on it listens for
	 * volume and headset broadcasts; a registration failure is ignored. destroy unregisters the
	 * receiver.
	 */
	private void showAdView() {
		int dura = (int) Math.round((totalAdDuration - wkTotalDuration) / 1000.0);
		setCountDownText(dura);
		startProgressThread();
		LayoutParams parent_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (!tvMode) {
			setFocusable(true);
			requestFocus();
		}
		
		if (parentView != null) {
			parentView.addView(this, parent_lp);
		}
		
		if (adConfig.isOfflineMode() 
				|| (fullScreen && adConfig.isPreloadEnabled())) {
			setOnClickListener(new ConditionalCloseClickListener(this));
		}
		
		if (!tvMode && adConfig.isReplayAdEnabled()) {
			if (volumeReceiver == null) {
				volumeReceiver = new VolumeChangeReceiver(this);
			}
			
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.media.VOLUME_CHANGED_ACTION");
	            filter.addAction(Intent.ACTION_HEADSET_PLUG);
				context.registerReceiver(volumeReceiver, filter);
			} catch (Throwable e) {
			}
		}
	}

	private void sendLoadedMessage() {
		uiHandler.sendEmptyMessage(MSG_ON_AD_LOADED);
	}

	/**
	 * Sets OPENED, the state startAdLoad checks to close an earlier ad first.
	 */
	private void onAttached() {
		uiHandler.sendEmptyMessage(MSG_ADD_VIEW);
		viewState = AdViewState.OPENED;
	}

	private void sendMiniMessage() {
		uiHandler.sendEmptyMessage(MSG_MINI_VIEW);
	}

	private void sendNormalMessage() {
		uiHandler.sendEmptyMessage(MSG_NORMAL_VIEW);
	}

	/**
	 * Reports whether the current item's isReady() is true; any exception, such as an index past
	 * the array, gives false.
	 */
	final boolean isDetailAd() {
		try {
			if (adData != null && adData.getItems() != null) {
				return adData.getItems()[currentIndex].isReady();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Checks only the response's vid sign against "1"; false with no data.
	 */
	private boolean hasSkipFlag() {
		return adData != null && "1".equals(adData.getVidSign());
	}

	public void clearListener() {
		adListener = null;
	}

	/**
	 * Acts only when no parent is stored or the view is not currently inside it; a call with a
	 * different group while attached to the stored one is ignored. The view is added later, in
	 * showAdView or showImageAd.
	 */
	public void attachTo(ViewGroup view) {
		Logger.logDebugWithTag("AdView", "attachTo");
		if (parentView == null || getParent() != parentView) {
			parentView = view;
			onAttached();
		}
	}

	/**
	 * Maps the reason to an error. Timeout always cancels the shared loader with 300, and user
	 * return does so with 208 only when the ad was not preloaded. Other reasons keep any earlier
	 * error. The stats are marked as skipped before stopAd finishes the ad.
	 */
	public void informAdSkipped(AdCloseReason reason) {
		Logger.logDebugWithTag("AdView", "informAdSkipped: " + reason.toString());
		
		closeReason = reason;
		if (closeReason == AdCloseReason.PLAY_FAILED) {
			adError = new AdError(204, "player played ad failed.");
		} else if (closeReason == AdCloseReason.PLAY_STUCK) {
			adError = new AdError(207, "AD is closed by partner.");
		} else if (closeReason == AdCloseReason.REQUEST_TIMEOUT) {
			cancelLoading();
			adError = new AdError(300, "ad request is canceled by app.");
		} else if (closeReason == AdCloseReason.USER_RETURN && !preloaded) {
			cancelLoading();
			adError = new AdError(208, "AD request is closed by user.");
		}
		adReporter.setSkip(true);
		
		stopAd();
	}

	/**
	 * Image ads (type 2) outside landscape are dropped before any state changes, so no failure is
	 * sent. Otherwise the request is bound, and each check sends its own code: 113 for a missing
	 * vid, 121 in mini view, 102 for non-type-1 on TV, and 200 for VIP on one channel. Then comes
	 * the play-mode check, and for types 1 and 3 the ad limits, unless the user is a test user or
	 * AdConfig3 reports an ad already playing. Unknown types fail with 101.
	 */
	public void loadAd(AdRequest request) {
		
		Logger.logDebugWithTag("AdView", "loadAd: " + request);
		if (request != null 
				&& request.getAdType() == 2 
				&& getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		
		setAdRequest(request);
		setClickable(false);
		if (request == null || TextUtils.isEmpty(request.getVid())) {
			adError = new AdError(113, "request is null or vid is null or vid is empty.");
			notifyFailed();
			return;
		}
		
		adType = request.getAdType();
		adReporter.setAdType(adType);
		adReporter.setTpid(request.getRequestId());
		
		if (miniView) { 
			adError = new AdError(121, "no ad due to mini view."); 
			notifyFailed();
		} else if (tvMode && adType != 1) {
			adError = new AdError(102, "ad type not support mainly for TV.");
			notifyFailed();
		} else if (com.tencent.ad.cache.ChannelManager.getCategory() == ChannelType.WUTUOBANG 
				&& request.getPu() == 2) {
			adError = new AdError(200, "User is vip.");
			notifyFailed();
		} else {
			
			adError = com.tencent.ad.stat.AdService.getInstance().checkPlayMode(request);
			
			if (adType == 1 || adType == 3) {
				
				if (adError == null 
						&& !testUser 
						&& !AdConfig3.getInstance().isPlayingAd()) {
					adError = com.tencent.ad.stat.AdService.getInstance().checkAdLimits();
				}
				if (adError == null) {
					startAdLoad(request);
				} else {
					notifyFailed();
				}
			} else if (adType == 2) {
				if (adError == null) {
					loadAdFromNetwork(request);
				} else {
					notifyFailed();
				}
			} else {
				adError = new AdError(101, "no ad for this vid.");
				notifyFailed();
			}
		}
	}

	/**
	 * Always returns false, so no touch is consumed here.
	 */
	public boolean handleTouch(View v, MotionEvent event) {
		return false;
	}

	public boolean isWarnerType() {
		return getVideoType() == AdSourceType.WARNER;
	}

	/**
	 * Runs once until the state changes. Image ads are destroyed at once, while video ads are only
	 * marked removed and rely on the other end calls to destroy them.
	 */
	public void close() {
		Logger.logDebugWithTag("AdView", "close");
		if (viewState != AdViewState.CLOSED) {
			Logger.logDebugWithTag("AdView", "closed");
			markRemoved();
			if (adType == 2) {
				destroy();
			}
			viewState = AdViewState.CLOSED;
		}
	}

	/**
	 * Starts the timer for item 0 and records the first-buffer time.
	 */
	public void informAdPrepared() {
		Logger.logDebugWithTag("AdView", "informAdPrepared");
		prepared = true;
		playStartTime = System.currentTimeMillis();
		adReporter.recordVideoFbt();
	}

	/**
	 * Only type 1 reacts: remaining pending ads are reported and the view is destroyed.
	 */
	public void informVideoPlayed() {
		Logger.logDebugWithTag("AdView", "informVideoPlayed");
		if (adType == 1) {
			
			reportPendingAds(true);

			destroy();
		}
	}

	/**
	 * When the ad was not preloaded, this counts as a timeout skip and cancels loading. For a
	 * preloaded type 3 ad kept alive by notifyFailed with 101, pending ads are reported and the
	 * view is destroyed.
	 */
	public void informVideoFinished() {
		Logger.logDebugWithTag("AdView", "informVideoFinished");
		if (!preloaded) {
			informAdSkipped(AdCloseReason.REQUEST_TIMEOUT);
			return;
		} 
		
		if (adType == 3 && adError != null && adError.getCode() == 101) {
			reportPendingAds(true);
			
			destroy();
		}
	}

	/**
	 * Normal end: the stats are marked as not skipped, all pending ads are reported, the played
	 * count goes up, and the current item's last frame, played time and duration are saved before
	 * stopAd.
	 */
	public void informAdFinished() {
		Logger.logDebugWithTag("AdView", "informAdFinished");
		adReporter.setSkip(false);
		
		reportPendingAds(true);
	
		timeRecord.increasePlayedAmount();
		if (adData != null) {
			reportLastFrame(currentIndex);
			timeRecord.savePlayedTime(adData.getItems()[currentIndex].getOid());
			timeRecord.saveLastPlayTime();
			adPlayStats[currentIndex].setPageViewCost(adData.getItems()[currentIndex].getDuration());
		}
		
		stopAd();
	}

	public int getAdPlayedDuration() {
		return adPlayedDuration;
	}

	protected AdMarker getVideoAdServieHandler() {
		return adServiceHandler != null 
				? adServiceHandler : com.tencent.ad.stat.AdConfig.getInstance().getSwitchConfig();
	}

	/**
	 * Returns adData.getItemIndex(), the same value addSkipButton compares with the skip limit; 0
	 * without data.
	 */
	public int getVideoDuration() {
		return adData != null ? adData.getItemIndex() : 0;
	}

	/**
	 * Reads the response's extra parameter A: numeric 1 and 2 map to the two non-NORMAL constants,
	 * and any other number, non-numeric value or missing data stays NORMAL.
	 */
	public AdSourceType getVideoType() {
		AdSourceType sourceType = AdSourceType.NORMAL;
		if (adData != null) {
			String extra_a = adData.getExtraParamA();
			if (StringUtils.isNumeric(extra_a)) {
				int value = Integer.parseInt(extra_a);
				switch (value) {
				case 1:
					sourceType = AdSourceType.WARNER;
					break;
				case 2:
					sourceType = AdSourceType.HBO;
					break;
				}
			}
		}
		
		return sourceType;
	}

	public boolean hasLandingView() {
		if (mAdPage != null) {
			return mAdPage.hasLandingView();
		} else {
			Logger.logDebugWithTag("AdView", "hasLandingView false");
			return false;
		}
	}

	public void dismissLandingView() {
		if (mAdPage != null) {
			mAdPage.close();
		}
	}

	/**
	 * Safe to call repeatedly because the DESTROYED state returns early. It unregisters both
	 * receivers, ignoring errors, releases the ad's reports, cancels image loads and clears
	 * cookies on API 9 and above. The listener and parent are dropped last. The view is not taken
	 * out of the hierarchy here; detachFromParent does that.
	 */
	public void destroy() {
		com.tencent.ad.cache.Logger.logDebugWithTag("AdView", "ad is destroyed");
		if (viewState == AdViewState.DESTROYED) {
			return;
		}
		
		if (volumeReceiver != null) {
			try {
				context.unregisterReceiver(volumeReceiver);
				volumeReceiver = null;
				com.tencent.ad.cache.Logger.logVerbose("unregisterVolumeReceiver");
			} catch (Throwable e) {
			}
		}

		if (installReceiver != null) {
			try {
				context.unregisterReceiver(installReceiver);
				installReceiver = null;
				com.tencent.ad.cache.Logger.logVerbose("unregisterInstallReceiver");
			} catch (Throwable e) {
			}
		}
		
		releaseAd();
		
		com.tencent.ad.stat.ImageLoader.getInstance().cancelAll();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			com.tencent.ad.stat.CookieHelper.getInstance().clearCookies();
		}
		
		clearListener();
		parentView = null;
		viewState = AdViewState.DESTROYED;
	}

	/**
	 * Posts a portrait or landscape layout message on every size change outside TV; square sizes
	 * post nothing.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!tvMode) {
			int orientation = getScreenOrientation();
			Logger.logDebugWithTag("AdView", "onSizeChanged: " + orientation
					+ ", w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				handlePortrait();
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				handleLandscape();
			}
		}
	}
	
	/**
	 * init reads the channel and config singletons, so the view is ready for loadAd right after
	 * construction.
	 */
	public AdView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * The listener's device value is passed to AdConfig3 each time a non-null listener is set.
	 */
	public void setAdListener(AdEventListener listener) {
		adListener = listener;
		
		if (adListener != null) {
			AdConfig3.getInstance().setState(adListener.getDevice());
		}
	}

	public void setAdServieHandler(AdMarker handler) {
		this.adServiceHandler = handler;
	}

	/**
	 * The flag takes effect at once: loadAd refuses with 121 and showAd keeps the overlay hidden
	 * while it is true; the message is posted for the handler.
	 */
	public void setMiniView(boolean isMini) {
		if (isMini) {
			miniView = true;
			sendNormalMessage();
		} else {
			miniView = false;
			sendMiniMessage();
		}
	}
}
