/*
 * Builds an on-screen keyboard with two panels: a 6x6 grid of 36 image keys and a 4x3 grid of 12
 * T9 keys, all generated in initKeys and positioned by relative-layout rules keyed on generated
 * ids. Choosing a T9 key with several characters fills a candidate strip and takes focusability
 * away from the keys. Pressing back while the strip shows hides it and restores the keys. Focus
 * toggles and last-column keys are reported to the callback, so setIT9CallBack must run before
 * initKeys. Click and focus handling lives in separate listener classes that receive this view.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;

public class InputMethodView extends LinearLayout {

	RelativeLayout fullKeyboard, t9Keyboard;
	private ImageView t9Button, fullButton;
	LinearLayout candidateLayout;
	/**
	 * View that gets focus back when back closes the candidate strip. This class only reads it, so
	 * whoever opens the strip must set it first.
	 */
	View anchorView;
	TextView searchWordView;
	private Context context;
	// first id of the generated key views
    public static final int idBase = ActivityTracker.nextId();
	InputMethodCallback t9Callback;
	String inputText = "";
	/**
	 * Indexed by T9 key position 0 to 11, row by row, and lists the characters each key offers.
	 * Entries with a single item open no candidate strip.
	 */
	private String[][] keyMap = { 
			{ "1" }, 
			{ "A", "B", "C", "2" },
			{ "D", "E", "F", "3" },
			{ "G", "H", "I", "4" },
			{ "J", "K", "L", "5" },
			{ "M", "N", "O", "6" },
			{ "P", "Q", "R", "S", "7" },
			{ "T", "U", "V", "8" },
			{ "W", "X", "Y", "Z", "9" },
			{ "Clear" },
			{ " ", "0" },
			{ "Del" }
	};
	Resources resources;

	public InputMethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.input_method, this);
		fullKeyboard = (RelativeLayout) findViewById(R.id.keyboard_full);
		t9Keyboard = (RelativeLayout) findViewById(R.id.keyboard_t9);
		candidateLayout = (LinearLayout) findViewById(R.id.t9_candidate);
		resources = context.getResources();
	}

	/**
	 * Here i indexes keyMap: key 7 offers T, U, V and 8, and key 10 offers a space and 0. For
	 * multi-choice keys, the keys are made unfocusable so focus can only land on the candidates.
	 * Each candidate TextView gets the shared focus and click listeners.
	 */
	final void showCandidates(int i, View v) {
		// The strip is emptied even for single-entry keys such as 1, Clear and Del, so earlier
		// candidates never linger.
		candidateLayout.removeAllViews();
		String candidates[] = keyMap[i];
		if (candidates.length != 1) {
			setT9KeyFocus(false);
			candidateLayout.setVisibility(View.VISIBLE);
			for (int j = 0; j < candidates.length; j++) {
				TextView tv = new TextView(context);
				tv.setText(candidates[j]);
				tv.setTextColor(0xff07EFCD);
				tv.setTypeface(null, Typeface.BOLD);
				tv.setFocusable(true);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.DIMEN_19PX));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						resources.getDimensionPixelOffset(R.dimen.DIMEN_18PX), resources.getDimensionPixelOffset(R.dimen.DIMEN_37PX));
				tv.setPadding(resources.getDimensionPixelOffset(R.dimen.DIMEN_2PX), 
						resources.getDimensionPixelOffset(R.dimen.DIMEN_5PX), 
						 0,
						  0);
				tv.setLayoutParams(lp);
				tv.setOnFocusChangeListener(new TextFocusListener(this));
				tv.setOnClickListener(new TextClickListener(this));
				candidateLayout.addView(tv);
			}			
		}
	}
	
	/**
	 * Sets focusability for every T9 key except the candidate strip, plus both panel-switch
	 * buttons, then reports the new state. The buttons are null until initKeys runs.
	 */
	private void setT9KeyFocus(boolean b) {
		for (int i = 0; i < t9Keyboard.getChildCount(); i++) {
			View child = t9Keyboard.getChildAt(i);
			if (child.getId() != R.id.t9_candidate)
				child.setFocusable(b);
		}
		fullButton.setFocusable(b);
		t9Button.setFocusable(b);
		t9Callback.onToggled(b);
	}

	/**
	 * Wires the fixed buttons first, then generates both grids. It calls the callback during
	 * layout, so setIT9CallBack must have been called already.
	 */
	public void initKeys() {
		fullButton = (ImageView) findViewById(R.id.button_full);
		searchWordView = (TextView) findViewById(R.id.search_word);
		fullButton.setOnFocusChangeListener(new KeyboardFocusListener(this));
		fullButton.setOnClickListener(new ShowFullKeyboardListener(this));
		t9Button = (ImageView) findViewById(R.id.button_t9);
		t9Button.setOnFocusChangeListener(new T9FocusListener(this));
		t9Button.setOnClickListener(new HideFullKeyboardListener(this));
		ImageView keyClear = (ImageView) findViewById(R.id.key_clean);
		keyClear.setOnFocusChangeListener(new CleanFocusListener(this));
		keyClear.setOnClickListener(new ClearClickListener(this));
		ImageView keyDel = (ImageView) findViewById(R.id.key_del);
		keyDel.setOnFocusChangeListener(new DelFocusListener(this));
		keyDel.setOnClickListener(new DeleteClickListener(this));
		
		for (int i = 0; i < 36; i++) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.key_all);
			// Each key selects its face by drawable level 2i, so key 7 shows level 14.
			iv.setImageLevel(i * 2);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					resources.getDimensionPixelSize(R.dimen.DIMEN_47PX), 
					resources.getDimensionPixelSize(R.dimen.DIMEN_42PX));

			// Keys are placed row by row on 6 columns. Key 0 anchors the top-left corner. A key
			// with i % 6 != 0 sits right of key i-1 and shares its top, and the first key of each
			// later row sits below key i-6. For example, key 13 goes right of key 12, and key 12
			// goes below key 6.
			if (i == 0) { // top left position
				relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				relParams.setMargins(0,  resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), 0);
			} else if (i % 6 != 0) { // middle position
				relParams.addRule(RelativeLayout.RIGHT_OF, idBase + i - 1);
				relParams.addRule(RelativeLayout.ALIGN_TOP, idBase + i - 1);
				relParams.setMargins(0,  0, resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), 0);
				// i % 6 == 5 marks the last column (keys 5, 11, ..., 35), and each of those keys
				// is handed to the callback.
				if (i % 6 == 5) {
					t9Callback.onDeleteFocused(iv);
				}
			} else { // leftmost position
				relParams.addRule(RelativeLayout.BELOW, idBase + i - 6);
				relParams.addRule(RelativeLayout.ALIGN_LEFT, idBase + i - 6);
				relParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_10PX), 0);
			}
			iv.setLayoutParams(relParams);
			iv.setId(idBase + i);
			iv.setFocusable(true);
			iv.setOnFocusChangeListener(new LevelFocusListener2(this));
			iv.setOnClickListener(new DigitClickListener(this));
			fullKeyboard.addView(iv);
		}

		// The T9 grid uses the same scheme on 3 columns. Key 4 sits right of key 3, and key 3 sits
		// below key 0, giving four rows of three.
		for (int i = 0; i < 12; i++) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.key_t9);
			iv.setImageLevel(i * 2);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					resources.getDimensionPixelSize(R.dimen.DIMEN_75PX), resources.getDimensionPixelSize(R.dimen.DIMEN_67PX));

			if (i == 0) { // top left position
				relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				relParams.setMargins(resources.getDimensionPixelSize(R.dimen.DIMEN_30PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 0);
			} else if (i % 3 != 0) { // middle position
				relParams.addRule(RelativeLayout.RIGHT_OF, idBase + i - 1);
				relParams.addRule(RelativeLayout.ALIGN_TOP, idBase + i - 1);
				relParams.setMargins(0,  0, resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 0);
				// True for the last key of each row (2, 5, 8, 11).
				if (i % 3 == 2) {
					t9Callback.onDeleteFocused(iv);
				}
			} else { // leftmost position
				relParams.addRule(RelativeLayout.BELOW, idBase + i - 3);
				relParams.addRule(RelativeLayout.ALIGN_LEFT, idBase + i - 3);
				relParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.DIMEN_20PX),
						resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 0);
			}
			iv.setLayoutParams(relParams);
			iv.setId(idBase + i);
			iv.setFocusable(true);
			iv.setOnFocusChangeListener(new LevelFocusListener(this));
			iv.setOnClickListener(new KeyClickListener(this));
			t9Keyboard.addView(iv);
		}
	}

	/**
	 * Only a back key-down while candidates are visible is intercepted. It hides the strip,
	 * returns focusability to the keys and refocuses anchorView. The matching key-up and all other
	 * keys go through the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int nKeyCode = event.getKeyCode();
		int nAction = event.getAction();

		if (candidateLayout.getVisibility() == View.VISIBLE && nKeyCode == KeyEvent.KEYCODE_BACK
				&& nAction == KeyEvent.ACTION_DOWN) {
			candidateLayout.setVisibility(View.INVISIBLE);
			setT9KeyFocus(true);
			anchorView.requestFocus();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	public void setIT9CallBack(InputMethodCallback t9Callback) {
		this.t9Callback = t9Callback;
	}

}
