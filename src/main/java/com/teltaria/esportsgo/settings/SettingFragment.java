/*
 * Shows the settings screen inflated from setting_fragment with two image buttons, General and
 * About. setupButtons puts General at the top left with margins and About to its right,
 * top-aligned. It gives both the shared focus listener and click listeners that open their
 * activities. requestDefaultFocus focuses General and needs onCreateView to have run, since
 * generalButton is set there.
 */
package com.teltaria.esportsgo.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.esportsgo.R;

public class SettingFragment extends Fragment {

    RelativeLayout container;
    Resources resources;
    private ImageView generalButton;
    ImageView aboutButton;

    private View.OnFocusChangeListener focusListener = new SettingFocusListener(this);

    private void setupButtons() {
        // add buttons
        // general
        generalButton = (ImageView) container.findViewById(R.id.setting_general);
        generalButton.setOnFocusChangeListener(focusListener);
        // getLayoutParams is typed as ViewGroup.LayoutParams, so this constructor keeps only width
        // and height. XML rules and margins are dropped and set again below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(generalButton.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(resources.getDimensionPixelSize(R.dimen.DIMEN_333PX),
                resources.getDimensionPixelSize(R.dimen.DIMEN_40PX),
                resources.getDimensionPixelSize(R.dimen.DIMEN_105PX),
                0);
        generalButton.setLayoutParams(params);
        generalButton.setOnClickListener(new GeneralSettingClickListener(this));

        // about
        aboutButton = (ImageView) container.findViewById(R.id.setting_about);
        aboutButton.setOnFocusChangeListener(focusListener);
        // About gets fresh params the same way, keeping only size, then is placed right of General
        // and aligned to its top.
        params = new RelativeLayout.LayoutParams(aboutButton.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.setting_general);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.setting_general);
        aboutButton.setLayoutParams(params);
        aboutButton.setOnClickListener(new AboutClickListener(this));
        // Its right-focus target is itself, so pressing right on About keeps focus there.
        aboutButton.setNextFocusRightId(R.id.setting_about);
    }

    public void requestDefaultFocus() {
        generalButton.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (RelativeLayout) inflater.inflate(R.layout.setting_fragment, container, false);
        // Set before setupButtons, which reads dimensions through it.
        resources = getResources();

        setupButtons();

        return this.container;
    }
}
