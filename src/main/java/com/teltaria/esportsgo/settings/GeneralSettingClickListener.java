/*
 * Opens GeneralSettingActivity when the settings General button is clicked, using the fragment's
 * host activity as the intent context and starting it through the fragment.
 */
package com.teltaria.esportsgo.settings;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.activity.GeneralSettingActivity;

class GeneralSettingClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    GeneralSettingClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), GeneralSettingActivity.class);
        fragment.startActivity(intent);
    }
}
