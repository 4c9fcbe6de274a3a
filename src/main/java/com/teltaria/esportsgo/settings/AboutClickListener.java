/*
 * Opens AboutActivity when the settings About button is clicked, using the fragment's host
 * activity as the intent's context and starting it through the fragment.
 */
package com.teltaria.esportsgo.settings;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.activity.AboutActivity;

class AboutClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    AboutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        fragment.startActivity(intent);
    }
}
