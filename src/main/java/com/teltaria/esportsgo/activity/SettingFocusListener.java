/*
 * Restyles a settings row when focus moves, choosing the row by view id among the danmu, ratio and
 * update rows. On focus, the row gets the focus drawable, and its title and any value text turn
 * white. On focus loss, the normal drawable returns and the text turns #07EFCD. Views with any
 * other id are left unchanged.
 */
package com.teltaria.esportsgo.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class SettingFocusListener implements View.OnFocusChangeListener {

    final GeneralSettingActivity settingActivity;

    SettingFocusListener(GeneralSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView title = null;
        TextView content = null;
        if (hasFocus) {
            // The danmu and ratio rows share the first button drawable. The update row uses the
            // second and has no value text, so content stays null for it.
            switch (v.getId()) {
                case R.id.setting_danmu:
                    title = (TextView) v.findViewById(R.id.setting_danmu_title);
                    content = (TextView) v.findViewById(R.id.text_danmu);
                    v.setBackgroundResource(R.drawable.setting_button1_focus);
                    break;
                case R.id.setting_ratio:
                    title = (TextView) v.findViewById(R.id.setting_ratio_title);
                    content = (TextView) v.findViewById(R.id.text_ratio);
                    v.setBackgroundResource(R.drawable.setting_button1_focus);
                    break;
                case R.id.setting_update:
                    title = (TextView) v.findViewById(R.id.setting_update_title);
                    v.setBackgroundResource(R.drawable.setting_button2_focus);
                    break;
            }
            // The null checks cover the update row, which has no content, and any id not listed,
            // for which no text views were found.
            if (title != null) {
                title.setTextColor(Color.WHITE);
            }
            if (content != null) {
                content.setTextColor(Color.WHITE);
            }

        } else {
            // Mirrors the focus branch with the unfocused drawables. Keep both switches in step
            // when adding a row.
            switch (v.getId()) {
                case R.id.setting_danmu:
                    title = (TextView) v.findViewById(R.id.setting_danmu_title);
                    content = (TextView) v.findViewById(R.id.text_danmu);
                    v.setBackgroundResource(R.drawable.setting_button1);
                    break;
                case R.id.setting_ratio:
                    title = (TextView) v.findViewById(R.id.setting_ratio_title);
                    content = (TextView) v.findViewById(R.id.text_ratio);
                    v.setBackgroundResource(R.drawable.setting_button1);
                    break;
                case R.id.setting_update:
                    title = (TextView) v.findViewById(R.id.setting_update_title);
                    v.setBackgroundResource(R.drawable.setting_button2);
                    break;
            }
            if (title != null) {
                title.setTextColor(Color.parseColor("#07EFCD"));
            }
            if (content != null) {
                content.setTextColor(Color.parseColor("#07EFCD"));
            }
        }
    }

}
