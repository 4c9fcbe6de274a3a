/*
 * Runs the home screen. A splash image and progress bar show while data loads, then a tab row
 * appears over a ViewPager of pages. onCreate shows the splash and starts a request manager that
 * asks for pages 0 to 7, with a MainHttpListener as its callback. Each onBootTick advances the bar
 * by 20, and the sixth hides the splash and builds the tabs and pager from the channel list in
 * page.json. reloadPages refreshes every grid page and rebuilds the tabs, or only sets a flag
 * while paused that onResume acts on. dispatchKeyEvent turns Back into an exit dialog and steers
 * up/down focus to the current tab.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.liveroom.PageCache;
import com.teltaria.esportsgo.settings.GridFragment;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends android.support.v4.app.FragmentActivity {
	private boolean resumed;
	/**
	 * Set when reloadPages is called while paused; onResume then carries out the reload.
	 */
	private boolean reloadPending = false;
	private EsportsRequestManager networkMonitor;
	TextView networkErrorView;
	private View exitDialog;
	LinearLayout tabWidget;
	ViewPager viewPager;
	ImageView searchShortcut, mineShortcut;
	/**
	 * pageCount is the number of channels in page.json. The tab row holds one extra tab, the
	 * settings tab at index pageCount.
	 */
	int selectedTab = 0, pageCount;
	private ProgressBar loadingBar;
	String TAG = "MainActivity";
	private DataParser pageConfigLoader;
	MainHandler2 eventHandler = new MainHandler2(this);
	/**
	 * Counts onBootTick calls made while the loading bar is visible; reaching 6 ends the splash.
	 */
	int bootCounter = 0;
	/**
	 * When true, the tick that ends the splash also requests an app update.
	 */
	boolean networkRetryPending = false;
	/**
	 * Each tab's view id is tabIdBase plus its index, so the id follows from its position.
	 */
	int tabIdBase = ActivityTracker.nextId();

	/**
	 * Uses the loading bitmap cached by PageCache when there is one, and otherwise the drawable
	 * resource named splash. show decides whether the image and bar are visible or gone.
	 */
	private void updateSplash(Boolean show) {
		ImageView loadingImage = (ImageView) findViewById(R.id.splash);
		Bitmap image = PageCache.loadLoadingBitmap(this);
		if (image == null) {
			int loadingId = getResources().getIdentifier("splash", "drawable", getPackageName());
			loadingImage.setImageResource(loadingId);
		} else
			loadingImage.setImageBitmap(image);
		if (show) {
			loadingImage.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingImage.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * buildTabs must run first because it sets pageCount, which the offscreen limit below uses.
	 */
	private void setupViewPager() {
		buildTabs();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		MainPagerAdapter fgAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(fgAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// A limit of pageCount + 1 on each side keeps every page's fragment alive, and reloadPages
		// relies on this when it looks each one up by tag.
		viewPager.setOffscreenPageLimit(pageCount + 1);
		selectFirstPage();

		initShortcuts();
		tabWidget.requestFocus();
	}

	private void initNetworkMonitor() {
		networkMonitor = new EsportsRequestManager(this);
		networkMonitor.setPageCallback(new MainHttpListener(this));
		networkErrorView = (TextView) findViewById(R.id.loading_network_error);

		networkMonitor.requestPage(2, networkErrorView);
		networkMonitor.requestPage(3, networkErrorView);
		networkMonitor.requestPage(5, networkErrorView);
		networkMonitor.requestPage(6, networkErrorView);
		networkMonitor.requestPage(0, networkErrorView);
		networkMonitor.requestPage(1, networkErrorView);
		networkMonitor.requestPage(4, networkErrorView);
		networkMonitor.requestPage(7, networkErrorView);
		networkMonitor.sendVideoPageView(-1, 0);
	}

	private void initShortcuts() {
		searchShortcut = (ImageView) findViewById(R.id.search_shortcut);
		searchShortcut.setOnFocusChangeListener(new MainSearchFocusListener(this));
		searchShortcut.setOnClickListener(new MainSearchClickListener(this));
		mineShortcut = (ImageView) findViewById(R.id.mine_shortcut);
		mineShortcut.setOnFocusChangeListener(new MainMineFocusListener(this));
		mineShortcut.setOnClickListener(new MainPersonalClickListener(this));
	}

	/**
	 * Clears the row before inflating, so a call from reloadPages rebuilds the tabs instead of
	 * appending duplicates. Example: three channels give four tabs, where indices 0 to 2 are
	 * labelled from page.json and index 3 is labelled setting.
	 */
	private void buildTabs() {
		tabWidget = (LinearLayout) findViewById(R.id.tab_widget);
		tabWidget.removeAllViews();
		ArrayList<String> pageList = pageConfigLoader.getChannels("page.json");
		pageCount = pageList.size();
		for (int i = 0; i < pageCount + 1; i++) {
			FrameLayout item = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_tabwidget, tabWidget, false);
			TextView textView = (TextView) item.findViewById(R.id.text_tab);
			if (i < pageCount) {
				textView.setText(pageList.get(i));
			} else {
				textView.setText(R.string.setting);
			}
			item.setFocusable(true);
			// Only the first tab starts highlighted, matching selectFirstPage.
			if (0 == i)
				textView.setTextColor(Color.parseColor("#EDA60A"));
			Integer viewId = Integer.valueOf(i);
			item.setTag(viewId);
			item.setOnFocusChangeListener(tabFocusListener);
			item.setId(tabIdBase + i);
			// The settings tab points right focus at itself, so pressing right there keeps focus
			// in place.
			if (i == pageCount)
				item.setNextFocusRightId(item.getId());
			tabWidget.addView(item);
		}
	}

	private void selectFirstPage() {
		viewPager.setCurrentItem(0);
	}

	/**
	 * Works only while resumed; otherwise it records a pending reload for onResume.
	 */
	final void reloadPages() {
		if (resumed) {
			Log.d(TAG, "Reload pages");
			GridFragment fragment;
			for (int i = 0; i < pageCount; i++) {
				// The lookup expects the pager adapter to tag its fragments as
				// android:switcher:<pager id>:<position>, and each page below pageCount to be a
				// GridFragment.
				fragment = (GridFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"
						+ viewPager.getId() + ":" + i);
				fragment.reload();
			}
			buildTabs();
			// Rebuilding the tabs dropped the old views, so focus is put back on the tab of the
			// page being shown.
			tabWidget.getChildAt(viewPager.getCurrentItem()).requestFocus();
			reloadPending = false;
		} else
			reloadPending = true;
	}

	/**
	 * Does nothing once the bar is hidden, so extra ticks cannot rebuild the pager. Example: ticks
	 * 1 to 5 set progress 20 to 100, and tick 6 sets 120 and finishes the boot.
	 */
	final void onBootTick() {
		if (loadingBar.getVisibility() == View.VISIBLE) {
			bootCounter++;
			loadingBar.setProgress(bootCounter * 20);
			Log.d(TAG, "bootCounter = " + bootCounter);
			if (bootCounter >= 6) {
				updateSplash(Boolean.valueOf(false));
				setupViewPager();
				exitDialog.setVisibility(View.INVISIBLE);
				if (networkRetryPending)
					networkMonitor.requestAppUpdate();
			}
		}
	}

	View.OnFocusChangeListener tabFocusListener = new MainTabFocusListener(this);

	/**
	 * Back key-down is consumed here and never reaches the superclass. The exit dialog shows with
	 * focus on its cancel button, and both dialog buttons get fresh listeners on each press.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
			exitDialog.setVisibility(View.VISIBLE);
			View exitBtn = findViewById(R.id.main_cancel_button);
			exitBtn.setOnFocusChangeListener(new MainCancelFocusListener(this));
			exitBtn.setOnClickListener(new MainExitClickListener(this));
			exitBtn.requestFocus();

			View loginBtn = findViewById(R.id.main_confirm_button);
			loginBtn.setOnFocusChangeListener(new MainConfirmFocusListener(this));
			loginBtn.setOnClickListener(new MainLoginClickListener(this));
			exitDialog.bringToFront();
		} else {
			// tabWidget stays null until buildTabs runs, hence the check. On up or down from the
			// tab row, every tab except the current page's becomes unfocusable, so focus that
			// comes back lands on that tab. Down also makes the two shortcuts unfocusable.
			if (tabWidget != null && tabWidget.hasFocus()
					&& (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
					&& action == KeyEvent.ACTION_DOWN) {
				for (int i = 0; i < tabWidget.getChildCount(); i++) {
					View tab = tabWidget.getChildAt(i);
					if (i == viewPager.getCurrentItem())
						tab.setFocusable(true);
					else
						tab.setFocusable(false);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					searchShortcut.setFocusable(false);
					mineShortcut.setFocusable(false);
				}
			}
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * loadingBar is looked up before updateSplash, which needs it, and pageConfigLoader is created
	 * before any boot tick can call buildTabs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityTracker.getInstance().addActivity(this);
		resumed = true;
		loadingBar = (ProgressBar) findViewById(R.id.main_loading);
		exitDialog = findViewById(R.id.main_exit_diag);
		updateSplash(Boolean.valueOf(true));

		pageConfigLoader = new DataParser(this);
		initNetworkMonitor();
	}

	private View.OnClickListener clickListener = new MainEmptyClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(
			this);

	/**
	 * Clearing resumed makes later reloadPages calls defer until onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		Log.d(TAG, "onPause");
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Performs any reload that was deferred while paused.
		resumed = true;
		if (reloadPending)
			reloadPages();
	}
}
