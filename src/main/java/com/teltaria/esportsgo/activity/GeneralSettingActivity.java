/*
 * Lets a remote-control user change two stored preferences, an aspect ratio index and the danmu
 * on/off switch, and start an app update check. loadSettings reads both values from the default
 * shared preferences under the keys Ratio and Danmu. initViews shows them and attaches one shared
 * focus listener to the three setting rows. onKeyDown then acts on whichever row has focus, and
 * every left/right change is written back at once by saveSettings, so the stored values match the
 * labels on screen.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;

public class GeneralSettingActivity extends Activity {

	/**
	 * Left from 0 wraps to 3 and right from 3 wraps to 0, and the value also serves as the offset
	 * from the first ratio label id.
	 */
	private int ratio = 0; // Aspect ratio index, 0 to 3
	private boolean danmuOn = true;
	private Resources resources;
	private TextView ratioText, danmuText;
	private LinearLayout ratioSetting, danmuSetting, updateSetting;

	/**
	 * The defaults apply when a key has never been saved: ratio 0 and danmu on.
	 */
	private void loadSettings() {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(this);
		ratio = setting.getInt("Ratio", 0);
		danmuOn = setting.getBoolean("Danmu", true);
	}

	/**
	 * apply() queues the disk write in the background, so a key press does not block the UI
	 * thread.
	 */
	private void saveSettings() {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt("Ratio", ratio);
		editor.putBoolean("Danmu", danmuOn);
		editor.apply();
	}
	
	/**
	 * Must run after setContentView, because every lookup here depends on the layout. loadSettings
	 * runs first so the labels show the stored values rather than the field defaults.
	 */
	private void initViews() {
		loadSettings();
		ratioText = (TextView) findViewById(R.id.text_ratio);
		// Ratio labels are consecutive string resources starting at this id
		ratioText.setText(getString(2131099702 + ratio));
		danmuText = (TextView) findViewById(R.id.text_danmu);
		String on_off = (danmuOn ? getString(R.string.on) : getString(R.string.off));
		danmuText.setText(on_off);

		ratioSetting = (LinearLayout) findViewById(R.id.setting_ratio);
		danmuSetting = (LinearLayout) findViewById(R.id.setting_danmu);
		updateSetting = (LinearLayout) findViewById(R.id.setting_update);
		
		// All three rows share one listener, and onKeyDown tells them apart only by which one
		// hasFocus.
		ratioSetting.setOnFocusChangeListener(focusListener);
		danmuSetting.setOnFocusChangeListener(focusListener);
		updateSetting.setOnFocusChangeListener(focusListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_setting);

		ActivityTracker.getInstance().addActivity(this);
		resources = getResources();
		initViews();
	}
	
	/**
	 * Returns true for keys handled here. Any other key, or a handled key pressed while none of
	 * the matching rows has focus, goes to the superclass so default behaviour is kept.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (ratioSetting.hasFocus()) {
				// Example: ratio 2 with left becomes 1, and ratio 0 with left wraps to 3.
				if (ratio > 0)
					ratio--;
				else
					ratio = 3;
				ratioText.setText(getString(2131099702 + ratio));
				saveSettings();
			} else if (danmuSetting.hasFocus()) {
				// Left and right both just flip the flag, so either direction toggles danmu.
				if (danmuOn) {
					danmuOn = false;
					danmuText.setText(getString(R.string.off));
				} else {
					danmuOn = true;
					danmuText.setText(getString(R.string.on));
				}
				saveSettings();
			} else
				ret = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (ratioSetting.hasFocus()) {
				// Example: ratio 1 with right becomes 2, and ratio 3 with right wraps to 0.
				if (ratio < 3)
					ratio++;
				else
					ratio = 0;
				ratioText.setText(getString(2131099702 + ratio));
				saveSettings();
			} else if (danmuSetting.hasFocus()) {
				if (danmuOn) {
					danmuOn = false;
					danmuText.setText(getString(R.string.off));
				} else {
					danmuOn = true;
					danmuText.setText(getString(R.string.on));
				}
				saveSettings();
			} else
				ret = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			// Each press on the update row builds a new request manager and sets a
			// SettingsCallback for this activity as its page callback before the update request
			// goes out.
			if (updateSetting.hasFocus()) {
				EsportsRequestManager appUpdateManager = new EsportsRequestManager(this);

				appUpdateManager.setPageCallback(new SettingsCallback(GeneralSettingActivity.this));

				appUpdateManager.requestAppUpdate();
			} else
				ret = super.onKeyDown(keyCode, event);
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * This runs with the other field initialisers before onCreate, so the listener already exists
	 * when initViews attaches it.
	 */
	private View.OnFocusChangeListener focusListener = new SettingFocusListener(this);
}
