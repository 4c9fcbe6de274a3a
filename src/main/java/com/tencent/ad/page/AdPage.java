/*
 * Builds a full-screen ad landing view: a title bar with close, back and refresh controls sits
 * above a WebView, a scrollable native layout built from parsed JSON, or an error panel. Loading
 * starts through loadWebView or loadNative. loadNative hands a LOAD_NATIVE_AD message to
 * AdPromptInfo.loadInto, and PageHandler turns that message's String obj into a showNativeAd call.
 * The small listener classes each hold this page and read or change its package-private fields
 * (webView, errorLayout, pageState, titleView, buttons). Closing goes through dismiss, which
 * recycles tagged bitmaps, notifies the host, optionally slides the view out, and ends in release,
 * which detaches and destroys the views once.
 */
package com.tencent.ad.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.ad.AdItem;
import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.stat.AdConfig;
import com.tencent.ad.stat.AdReporter;
import com.tencent.ad.stat.ImageCallback;
import com.tencent.ad.stat.ImageLoader;
import com.tencent.ad.stat.ImageTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 广告内置浏览器View
 */
public class AdPage extends RelativeLayout {
	final static String TAG = "AdPage";
	/**
	 * View ids used as RelativeLayout anchors: content views are placed BELOW TITLE_BAR_ID, and
	 * the back button is placed LEFT_OF REFRESH_BTN_ID.
	 */
	static final int TITLE_BAR_ID = 99;
	static final int WEB_VIEW_ID = 101;
	static final int REFRESH_BTN_ID = 105;
	/**
	 * Duration in milliseconds of both the slide-in and the slide-out translate animations.
	 */
	static final int FADE_ANIM_DURATIONT = 200;
	/**
	 * Message codes handled by PageHandler: LOAD_NATIVE_AD carries the JSON in obj, HIDE_LOADING
	 * stops the spinner, and REMOVE_VIEW drops the native scroll view and recycles its bitmaps.
	 */
	static final int LOAD_NATIVE_AD = 1005;
	static final int HIDE_LOADING = 1003;
	static final int REMOVE_VIEW = 1004;
	
	/** 顶部标题高度 */
	static final int TITLE_BAR_HEIGHT = 45;
	/** 标题栏分割线高度 */
	static final int TITLE_BAR_DIVIDER_HEIGHT = 2;
	/** 返回按钮右边距 */
	static final int BUTTON_HORIZONTAL_PADDING = 20;
	/** 标题栏关闭按钮左边距, 同时适当放大区域 */
	static final int CLOSE_AREA_SIZE = 24;
	/**
	 * These sizes and the ones above are dp values, multiplied by StringUtils.screenDensity when
	 * layouts are built; at density 2.0 the 18 dp close image becomes 36 px.
	 */
	static final int CLOSE_IMAGE_SIZE = 18;
	static final int REFRESH_IMAGE_WIDTH = 24;
	static final int REFRESH_IMAGE_HEIGHT = 22;
	static final int BACK_IMAGE_WIDTH = 22;
	static final int BACK_IMAGE_HEIGHT = 22;
	static final int CONTENT_LEFT_PADDING = 10;
	static final int CONTENT_RIGHT_PADDING = 10;
	static final int CONTENT_TOP_PADDING = 18;
	static final int CONTENT_BOTTOM_PADDING = 18;
	/** 原生广告内容项上下间距 */
	static final int CONTENT_ITEM_MARGIN = 10;
	static final int CONTENT_BUTTON_HIGHT = 55;
	/** 标题左右边距 */
	static final int TITLE_HORIZONTAL_MARGIN = 88;
	
	/**
	 * Values of pageState. PAGE_NORMAL makes showErrorView show the network-error image.
	 * PAGE_ERROR, set by an intercepted URL, shows the intercept image and hides the WebView.
	 * RefreshClickListener tests for the literal 2.
	 */
	final static int PAGE_NORMAL = 1;
	final static int PAGE_ERROR = 2;
	private final static String NORMAL_CONTENT = "正在载入...";
	private final static String CONTENT_ERROR = "该页面无法正常访问";
	private final static String CONTENT_DEEP_HINT = "了解更多 →";
	
	/** 标题 */
	TextView titleView;
	/**
	 * A new WebView is created by each loadWebView call; the field stays null until then, and the
	 * back and refresh listeners check for that.
	 */
	WebView webView;
	/** 错误提示View */
	LinearLayout errorLayout;
	/** 加载动画View */
	private ImageView loadingView;
	/** 原生广告展示View */
	ScrollView scrollView;
	/** 刷新按钮 */
	ImageButton refreshButton;
	/** 返回按钮 */
	ImageButton backButton;
	/**
	 * PageHandler bound to this page; used for delayed removal of the native view, for hiding the
	 * spinner and for delivering native JSON.
	 */
	Handler handler;
	/**
	 * Optional host callback, told when the page is created, closing and closed, and of close
	 * clicks when the page is not animated.
	 */
	AdActionCallback listener;
	Context context;
	/**
	 * Text that BackClickListener puts back into titleView when it hides the error panel.
	 */
	String pageTitle;
	/**
	 * Optional observer of native loading, web loading and page removal; every call site checks it
	 * for null.
	 */
	AdPageCallback adQuality;
	/** 加载的状态 */
	int pageState = PAGE_NORMAL;
	/**
	 * When true, the page slides in on attach and out on dismiss, and the close button dismisses
	 * it directly.
	 */
	boolean animated;
	/**
	 * Set by dismiss; release reports onPageClosed only when this is true.
	 */
	private boolean dismissRequested = false;
	/** 只做一次的设置 */
	private RelativeLayout.LayoutParams fullLayoutParams;
	/**
	 * Created together with errorLayout; its background switches between the network-error and
	 * intercept images according to pageState.
	 */
	private ImageView errorImageView;
	/**
	 * Makes release run only once; attachToCurrentActivity resets it, and hasLandingView reads it.
	 */
	private boolean destroyed = false;
	/**
	 * Ad data used for the cover-URL check in navigate and for the oid in click reports; null when
	 * the page is built with the boolean constructor.
	 */
	private AdItem adInfo = null;
	
	/**
	 * Delegates with animation on, then keeps the ad item, which the delegated constructor leaves
	 * null.
	 */
	public AdPage(Context context, AdActionCallback callback, AdItem item) {
		this(context, callback, true);
		adInfo = item;
	}
	
	/**
	 * Builds the title bar at once. The context must be an Activity for attachToCurrentActivity to
	 * add the page.
	 */
	public AdPage(Context context, AdActionCallback callback, boolean animated) {
		super(context);
		adInfo = null;
		this.animated = true;
		handler = new PageHandler(this);
		this.context = context;
		listener = callback;
		this.animated = animated;
		initialize();
	}
	
	/**
	 * 按屏幕宽度缩放图片并设置到ImageView
	 */
	void setScaledImage(ImageView imageView, Bitmap image) {
		// Target width is the screen width minus 5 dp on each side, and the height keeps the
		// aspect ratio. For example, a 400x200 bitmap on a 1080 px screen at density 3 becomes
		// 1050 x 525.
		int widthReference = StringUtils.screenWidth - (int) (5 * StringUtils.screenDensity * 2);
		int widthHeight = (int) ((image.getHeight() * 1D / image.getWidth()) * widthReference);
		Bitmap scaledImage = Bitmap.createScaledBitmap(image, widthReference, widthHeight, true);
		// The source is recycled only when scaling made a new bitmap, because createScaledBitmap
		// may return the same object.
		if (scaledImage != image) {
			image.recycle();
		}
		// The tag holds the bitmap currently shown, so it can be recycled once it is replaced;
		// recycleBitmaps relies on the same tag.
		Object mark = imageView.getTag();
		imageView.setImageBitmap(scaledImage);
		//由于没有保留到Drawable, 只能手动清除
		if (mark instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) mark;
			bitmap.recycle();
		}
		imageView.setTag(scaledImage);
	}
	
	/**
	 * The callback keeps the task so that a result from a cancelled task is dropped; the bitmap is
	 * applied to the view through page.post.
	 */
	void loadImage(ImageView view, String url) {
		ImageTask task = new ImageTask(url);
		ImageCallback callback = new ImageLoadCallback(this, task, view);
		task.setCallback(callback);
		ImageLoader.getInstance().load(task);
	}
	
	/** 创建自适应分辨率的图片按钮 */
	private ImageButton createButton(String path) {
		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		int density = 1;
		Drawable drawable = StringUtils.getImageDrawable(path, density);
		button.setBackgroundDrawable(drawable);
		return button;
	}
	
	/**
	 * Screen size and density must be read before setupViews, because every layout size is scaled
	 * from them.
	 */
	private void initialize() {
		StringUtils.initScreenInfo(context);
		setupViews();
	}
	
	/**
	 * True only when the URL's tadmindclick parameter is exactly "true".
	 */
	final boolean isAdMindClickEnabled(String url) {
		String value = StringUtils.getUrlParameter(url, "tadmindclick");
		return "true".equals(value);
	}
	
	/**
	 * 动画 - 旋转
	 */
	private RotateAnimation createRotateAnimation() {
		// Spins the loading image about its centre, one turn every 2000 ms, until hideLoading
		// clears the animation.
		RotateAnimation rotateAnim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(2000);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setInterpolator(new LinearInterpolator());
		return rotateAnim;
	}
	
	/**
	 * Opens the URL in the built-in WebView unless the ad's cover URL is "1" or the configured
	 * show mode is 0; in those cases the system browser is used.
	 */
	private void navigate(String url) {
		int adShowMode = AdConfig.getInstance().getAdShowMode();
		String coverUrl = adInfo != null ? adInfo.getCoverUrl() : null;
		// A null adInfo gives a null cover URL, which never equals "1", so only the show mode
		// decides.
		if (!"1".equals(coverUrl) && adShowMode != 0) {
			// The native layout is removed 300 ms later, once the WebView has been added over it.
			handler.sendEmptyMessageDelayed(REMOVE_VIEW, 300);
			loadWebView(url);
		} else {
			//不使用内置浏览器时, 直接使用系统浏览器打开
			openInBrowser(url);
		}
	}
	
	//禁用外部触摸事件
	private void setupViews() {
		setBackgroundColor(Color.WHITE);
		// Consumes every touch on the page background so that taps do not reach the host
		// Activity's views underneath.
		OnTouchListener touchListener = new TouchBlocker(this);
		setOnTouchListener(touchListener);
		if (listener != null) {
			listener.onPageCreated();
		}
		initTopBar();
		// Shared params that place the native scroll view and the error panel below the title bar.
		fullLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		fullLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
	}
	
	private void openInBrowser(String url) {
		// A null URL does nothing; if no app can handle ACTION_VIEW, a message is shown instead.
		if (url != null) {
			Intent jump = new Intent();
			jump.setAction(Intent.ACTION_VIEW);
			jump.setData(Uri.parse(url));
			try {
				context.startActivity(jump);
			} catch (ActivityNotFoundException e) {
				String message = "您还没安装浏览器";
				StringUtils.showMessage(message);
			}
		}
	}
	
	/** 显示广告页面加载等待 */
	final void showLoading() {
		// The spinner view is created on first use and reused afterwards.
		if (loadingView == null) {
			//载入中图片加载
				Drawable loadDrawable;
				String imagePath = "images/ad_img_load.png";
				loadDrawable = StringUtils.getImageDrawable(imagePath, 1);

			loadingView = new ImageView(context);
			loadingView.setImageDrawable(loadDrawable);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(loadingView, params);
		}
		// The rotation starts only when the spinner is not already shown, so repeated calls leave
		// a running spinner alone.
		if (!loadingView.isShown()) {
			loadingView.setVisibility(VISIBLE);
			loadingView.bringToFront();
			RotateAnimation anim = createRotateAnimation();
			loadingView.startAnimation(anim);
		}
	}
	
	/** 需要拦截的链接显示拦截提示 */
	private boolean interceptUrl(String url) {
		boolean result = false;
		// For an intercepted URL the native layout is removed, pageState moves to PAGE_ERROR and
		// the intercept panel is shown; the caller then skips loading.
		if (StringUtils.isInterceptUrl(url)) {
			handler.sendEmptyMessage(REMOVE_VIEW);
			pageState = PAGE_ERROR;
			showErrorView();
			result = true;
		}
		return result;
	}
	
	/** 隐藏广告页面加载等待 */
	final void hideLoading() {
		// Does nothing before showLoading has created the view.
		if (loadingView != null && loadingView.isShown()) {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/** 加载原生广告 */
	final void showNativeAd(String json) {
		// Empty JSON, unparseable JSON and success all end with onNativeLoadFinished; the two
		// failures show the error panel that matches pageState.
		if (!TextUtils.isEmpty(json)) {
			AdPromptInfo promptInfo = AdPromptInfo.parse(json);
			if (promptInfo != null) {
				// Layout: a bold head, then one view per content entry, then a bordered link
				// button, all inside a scroll view below the title bar.
				LinearLayout mainLayout = new LinearLayout(context);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				float density = StringUtils.screenDensity;
				int left = (int) (CONTENT_LEFT_PADDING * density);
				int right = (int) (CONTENT_RIGHT_PADDING * density);
				int top = (int) (CONTENT_TOP_PADDING * density);
				int bottom = (int) (CONTENT_BOTTOM_PADDING * density);
				mainLayout.setPadding(left, top, right, bottom);
				String head = promptInfo.getHead(); //头部
				String[] contents = promptInfo.getContents(); //内容
				String[] types = promptInfo.getTypes(); //内容类型
				String mindClickUrl = promptInfo.getClickUrl(); //点击类型
				titleView.setText(promptInfo.getTitle());
				TextView headView = new TextView(context);
				headView.setTextColor(0xff2f3135);
				headView.setTypeface(Typeface.DEFAULT_BOLD);
				headView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				headView.setText(head);
				LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mainLayout.addView(headView, headParams);
				// types[i] is paired with contents[i]; entries whose type is neither txt nor img
				// are skipped.
				for (int i = 0; i < contents.length; i++) {
					String type = types[i];
					// 内容为文本(txt), 图片(img)
					if ("txt".equals(type)) {
						String curContent = contents[i];
						TextView textView = new TextView(context);
						textView.setTextColor(0xff2f3135);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						// Two full-width spaces indent the first line of each paragraph.
						textView.setText("　　" + curContent);
						textView.setLineSpacing(3, 1.2f);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						textParams.topMargin = (int) (CONTENT_ITEM_MARGIN * density);
						textParams.bottomMargin = (int) (CONTENT_ITEM_MARGIN * density);
						mainLayout.addView(textView, textParams);
					} else if ("img".equals(type)) {
						String curContent = contents[i];
						ImageView imageView = new ImageView(context);
						// A bundled placeholder is shown at full scaled width until the real image
						// arrives, and its bitmap is then recycled through the tag.
						Bitmap loadDrawable = StringUtils.getImageBitmap(context, "images/ad_placeholder.png");
						if (loadDrawable != null) {
							setScaledImage(imageView, loadDrawable);
						}
						ImageView.OnClickListener listener = new ImageClickListener(this, imageView, curContent);
						imageView.setOnClickListener(listener);
						//加载真实图片
						loadImage(imageView, curContent);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						imgParams.topMargin = (int) (CONTENT_ITEM_MARGIN * density);
						imgParams.bottomMargin = (int) (CONTENT_ITEM_MARGIN * density);
						imgParams.gravity = Gravity.CENTER;
						mainLayout.addView(imageView, imgParams);
					}
				}
				TextView linkTextView = new TextView(context);
				linkTextView.setGravity(Gravity.CENTER);
				linkTextView.setTextColor(0xff2f3135);
				linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				linkTextView.setText(CONTENT_DEEP_HINT);
				// Tapping the link reports a click and navigates to the decoded click URL through
				// onMindClick.
				View.OnClickListener buttonListener = new MindClickListener(this, mindClickUrl);
				linkTextView.setOnClickListener(buttonListener);
				GradientDrawable buttonDrawable = new GradientDrawable();
				buttonDrawable.setColor(Color.WHITE);
				buttonDrawable.setStroke(1, 0xffc7c9c8);
				linkTextView.setBackgroundDrawable(buttonDrawable);
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (CONTENT_BUTTON_HIGHT * density));
				textParams.topMargin = (int) (CONTENT_ITEM_MARGIN * density);
				mainLayout.addView(linkTextView, textParams);
				// Each call replaces the scrollView reference; REMOVE_VIEW and recycleBitmaps act
				// only on the latest one.
				scrollView = new ScrollView(context);
				scrollView.setBackgroundColor(0xfff3f4f4);
				scrollView.addView(mainLayout);
				addView(scrollView, fullLayoutParams);
				if (adQuality != null) {
					adQuality.onNativeLoadFinished();
				}
			} else {
				showErrorView();
				if (adQuality != null) {
					adQuality.onNativeLoadFinished();
				}
			}
		} else {
			showErrorView();
			if (adQuality != null) {
				adQuality.onNativeLoadFinished();
			}
		}
	}

	private void initTopBar() {
		float density = StringUtils.screenDensity;
		// Title bar: a close area on the left, a centred title, a refresh button on the right and
		// a back button to its left; refresh and back start hidden.
		RelativeLayout topPage = new RelativeLayout(context);
		topPage.setId(TITLE_BAR_ID);
		topPage.setBackgroundColor(Color.WHITE);
		int pageHeight = (int) (TITLE_BAR_HEIGHT * density);
		LayoutParams pageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, pageHeight);
		pageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(topPage, pageParams);
		
		boolean showTopBarLine = ChannelManager.getCategory() != ChannelType.NEWS;
		//新闻类渠道的顶部不显示横线
		if (showTopBarLine) {
			TextView topBarLineView = new TextView(context);
			int topBarLineHeight = (int) (TITLE_BAR_DIVIDER_HEIGHT * density);
			LayoutParams dividerParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, topBarLineHeight);
			dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			String imagePath = "images/ad_title_line.png";
			Drawable bitmapDrawable = StringUtils.getImageDrawable(imagePath, 1);
			topBarLineView.setBackgroundDrawable(bitmapDrawable);
			topPage.addView(topBarLineView, dividerParams);
		}
		
		ImageButton closeImgBtn = createButton("images/ad_close.png");
		// The image is not clickable, so taps fall through to the enclosing 24 dp area, which
		// handles closing.
		closeImgBtn.setClickable(false);

		int imageSize = (int) (density * CLOSE_IMAGE_SIZE);
		LayoutParams closeImgParmams = new LayoutParams(imageSize, imageSize);
		/* 居中放置 */
		closeImgParmams.addRule(RelativeLayout.CENTER_IN_PARENT);

		/* 设置点击区域 */
		RelativeLayout closeBtn = new RelativeLayout(context);
		closeBtn.addView(closeImgBtn, closeImgParmams);
		OnClickListener closeListener = new CloseClickListener(this);
		closeBtn.setOnClickListener(closeListener);

		/* 设置位置 */
		int areaSize = (int) (CLOSE_AREA_SIZE * density);
		LayoutParams buttonParams = new LayoutParams(areaSize, areaSize);
		// A left margin equal to the area size places the close area 24 dp in from the edge.
		buttonParams.leftMargin = areaSize;
		/* 居中放置 */
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topPage.addView(closeBtn, buttonParams);
		
		FrameLayout frameLayout = new FrameLayout(context);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(NORMAL_CONTENT);
		titleView.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		frameLayout.addView(titleView, titleParams);

		LayoutParams horizontalParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 88 dp margins on both sides keep a long title clear of the buttons, and the title is
		// ellipsized at the end.
		horizontalParams.leftMargin = (int) (density * TITLE_HORIZONTAL_MARGIN);
		horizontalParams.rightMargin = (int) (density * TITLE_HORIZONTAL_MARGIN);
		horizontalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topPage.addView(frameLayout, horizontalParams);
		
		ImageButton imageButton = createButton("images/ad_refresh.png");
		int refreshWidth = (int) (REFRESH_IMAGE_WIDTH * density);
		int refreshHeight = (int) (REFRESH_IMAGE_HEIGHT * density);
		LayoutParams imgParmams = new LayoutParams(refreshWidth, refreshHeight);
		imgParmams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgParmams.addRule(RelativeLayout.CENTER_VERTICAL);
		imgParmams.setMargins(0, 0, areaSize, 0);
		topPage.addView(imageButton, imgParmams);
		refreshButton = imageButton;
		refreshButton.setId(REFRESH_BTN_ID);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		refreshButton.setVisibility(GONE);

		imageButton = createButton("images/ad_back.png");
		int backWidth = (int) (BACK_IMAGE_WIDTH * density);
		int backHeight = (int) (BACK_IMAGE_HEIGHT * density);
		LayoutParams backImgBtnParmams = new LayoutParams(backWidth, backHeight);
		backImgBtnParmams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This rule relies on refreshButton having the id REFRESH_BTN_ID.
		backImgBtnParmams.addRule(RelativeLayout.LEFT_OF, REFRESH_BTN_ID);
		int backBtnSize = (int) (BUTTON_HORIZONTAL_PADDING * density);
		backImgBtnParmams.setMargins(0, 0, backBtnSize, 0);
		topPage.addView(imageButton, backImgBtnParmams);
		
		backButton = imageButton;
		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setVisibility(GONE);
	}

	final void onMindClick(String url) {
		// Null or empty URLs are ignored. Otherwise the click is reported first, then the URL is
		// decoded as UTF-8 and passed to navigate.
		if (url != null && !url.equals("")) {
			Logger.logDebugWithTag(TAG, "mind click: " + url);
			reportClick();
			try {
				String decode = URLDecoder.decode(url, "UTF-8");
				navigate(decode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	final void reportClick() {
		// Reports the ad's oid with event code 16001; nothing is sent without adInfo.
		if (adInfo != null) {
			AdReporter.reportActivity(String.valueOf(adInfo.getOid()), "16001");
		}
	}
	
	/** 显示错误提示界面 */
	final void showErrorView() {
		// The spinner is hidden first. The panel is built on the first call and shown again on
		// later calls.
		hideLoading();
		if (errorLayout == null) {
			errorLayout = new LinearLayout(context);
			errorLayout.setGravity(Gravity.CENTER);
			errorLayout.setOrientation(LinearLayout.VERTICAL);

			errorImageView = new ImageView(context);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setText(CONTENT_ERROR);
			textView.setTextColor(Color.rgb(0x67, 0x6e, 0x75));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			errorLayout.addView(errorImageView, imgViewParams);

			imgViewParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A 75 px gap that, like the 36 px text size, is not scaled by density.
			imgViewParams.topMargin = 75;
			errorLayout.addView(textView, imgViewParams);
			addView(errorLayout, fullLayoutParams);
		}
		// PAGE_NORMAL clears the title and shows the network-error image. PAGE_ERROR sets a title,
		// hides any WebView and shows back, so BackClickListener can return to the page.
		if (pageState == PAGE_NORMAL) {
			titleView.setText(null);
			String mPath = "images/ad_network_error.png";
			Drawable drawable = StringUtils.getImageDrawable(mPath, 1);
			errorImageView.setBackgroundDrawable(drawable);
		} else {
			titleView.setText("推广页面");
			if (webView != null) {
				webView.setVisibility(GONE);
				backButton.setVisibility(VISIBLE);
			}
			String path = "images/ad_intercept_error.png";
			Drawable drawable = StringUtils.getImageDrawable(path, 1);
			errorImageView.setBackgroundDrawable(drawable);
		}
		errorLayout.setVisibility(VISIBLE);
	}

	/* 启动滑动进入动画 */
	private void slideIn() {
		// Slides up from one full view height below into place over 200 ms; fillAfter keeps the
		// final position.
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		int negType = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation translateAnimation = new TranslateAnimation(type, 0, type, 0,
				negType, 1, negType, 0);
		translateAnimation.setDuration(FADE_ANIM_DURATIONT);
		translateAnimation.setFillAfter(true);
		startAnimation(translateAnimation);
	}
	
	/** 关闭广告页 */
	final void dismiss() {
		// Bitmaps are recycled before the exit animation, and dismissRequested is set before
		// release can run, so release reports onPageClosed.
		recycleBitmaps();
		dismissRequested = true;
		animateOut();
	}
	
	private void animateOut() {
		if (listener != null) {
			listener.onPageClosing();
		}
		// An animated page slides down one view height and is released in AnimationEndListener;
		// otherwise it is released at once.
		if (animated) {
			int type = TranslateAnimation.RELATIVE_TO_SELF;
			TranslateAnimation translateAnimation = new TranslateAnimation(type, 0, type, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
			translateAnimation.setDuration(FADE_ANIM_DURATIONT);
			translateAnimation.setFillAfter(true);
			startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationEndListener(this));
		} else {
			release();
		}
	}
	
	/** 结束广告页面 */
	final void release() {
		// Runs once until attachToCurrentActivity resets destroyed: it notifies adQuality,
		// detaches from its parent, removes its child views and destroys the WebView.
		if (!destroyed) {
			Logger.logDebugWithTag(TAG, "doRemove");
			destroyed = true;
			if (adQuality != null) {
				adQuality.onPageRemoved();
			}
			if (getParent() != null) {
				ViewGroup parent = (ViewGroup) getParent();
				parent.removeView(this);
			}
			removeView(webView);
			removeView(errorLayout);
			removeView(scrollView);
			if (webView != null) {
				webView.destroy();
			}
			if (listener != null && dismissRequested) {
				listener.onPageClosed();
			}
		}
	}
	
	final void recycleBitmaps() {
		// Only ImageViews directly inside the native layout are handled. Each tagged bitmap is
		// removed from its view before it is recycled, so no view is left drawing a recycled
		// bitmap.
		if (scrollView != null && scrollView.getChildCount() >= 1) {
			View target = scrollView.getChildAt(0);
			if (target instanceof ViewGroup && target != errorLayout) {
				ViewGroup viewGroup = (ViewGroup) target;
				int childCount = viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View curView = viewGroup.getChildAt(i);
					if (curView instanceof ImageView) {
						ImageView imageView = (ImageView) curView;
						Object mark = imageView.getTag();
						if (mark instanceof Bitmap) {
							imageView.setTag(null);
							imageView.setImageBitmap(null);
							Bitmap bitmap = (Bitmap) mark;
							bitmap.recycle();
						}
					}
				}
			}
		}
	}
	
	/** 添加到current activity中, 并且会展示 */
	public void attachToCurrentActivity() {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		destroyed = false;
		// The context must be an Activity. A ClassCastException or add failure is reported rather
		// than thrown, and the slide-in still starts.
		try {
			Activity activity = (Activity) context;
			// Detaching first lets an already attached page be added again without an
			// existing-parent error.
			if (getParent() != null) {
				ViewGroup viewGroup = (ViewGroup) getParent();
				viewGroup.removeView(this);
			}
			activity.addContentView(this, layoutParams);
		} catch (Exception e) {
			AdReporter.reportException(e, "attachToCurrentActivity");
		}
		
		//需要动画时, 启用进入动画
		if (animated) {
			slideIn();
		}
	}

	/** 加载内置浏览器页面 */
	public void loadWebView(String url) {
		Logger.logDebugWithTag(TAG, "loadWebView url: " + url);
		// An intercepted URL shows the intercept panel and loads nothing.
		boolean isIntercept = interceptUrl(url);
		if (!isIntercept) {
			// The native layout is removed 300 ms later, after the spinner and WebView are in
			// place.
			handler.sendEmptyMessageDelayed(REMOVE_VIEW, 300);
			showLoading();
			if (adQuality != null) {
				adQuality.onWebViewLoadStart();
			}

			// Each call adds another WebView with id WEB_VIEW_ID below the title bar.
			webView = new WebView(context);
			Logger.logDebugWithTag(TAG, "loadWebView url:" + backButton.isShown());
			LayoutParams webParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			webParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			addView(webView, webParams);
			webView.setId(WEB_VIEW_ID);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			// A wide viewport with overview mode fits desktop-width pages to the screen.
			settings.setUseWideViewPort(true);
			settings.setBuiltInZoomControls(true);
			settings.setLoadWithOverviewMode(true);
			//SCROLLBARS_INSIDE_OVERLAY
			webView.setScrollBarStyle(0);
			// searchBoxJavaBridge_ is a JavaScript interface that some older WebView versions
			// register by default; removeJavascriptInterface is available from API 11.
			if (Build.VERSION.SDK_INT >= 11) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			// Page events go to AdChromeClient, AdWebViewClient and DownloadListenerImpl, each of
			// which holds this page.
			WebChromeClient chromeClient = new AdChromeClient(this);
			webView.setWebChromeClient(chromeClient);
			WebViewClient viewClient = new AdWebViewClient(this);
			webView.setWebViewClient(viewClient);
			DownloadListener downloadListener = new DownloadListenerImpl(this);
			webView.setDownloadListener(downloadListener);
			webView.loadUrl(url);
		}
	}

	/**
	 * 关闭广告页
	 */
	public void close() {
		dismiss();
	}

	/**
	 * 加载原生广告页面
	 */
	public void loadNative(String jsonUrl) {
		Logger.logDebugWithTag(TAG, "loadNative jsonurl: " + jsonUrl);
		if (adQuality != null) {
			adQuality.onNativeLoadStart();
		}
		// A null URL shows the error panel and finishes at once; otherwise the spinner runs while
		// loadInto receives the LOAD_NATIVE_AD message.
		if (jsonUrl == null) {
			showErrorView();
			if (adQuality != null) {
				adQuality.onNativeLoadFinished();
			}
		} else {
			showLoading();
			Message message = handler.obtainMessage(LOAD_NATIVE_AD);
			AdPromptInfo.loadInto(message, jsonUrl);
		}
	}

	/**
	 * 导航页展现, 没被释放并且展现中
	 */
	public boolean hasLandingView() {
		// Reflects only whether release has run since the last attach, not whether the view is on
		// screen.
		boolean displayed = !destroyed;
		Logger.logDebugWithTag(TAG, "hasLandingView " + displayed);
		return displayed;
	}

	public AdPageCallback getAdQuality() {
		return adQuality;
	}

	public void setQuality(AdPageCallback adQuality) {
		this.adQuality = adQuality;
	}
}
