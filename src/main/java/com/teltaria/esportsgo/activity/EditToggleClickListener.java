/*
 * Handles clicks on the personal screen's filter buttons, using the view tag to pick the action:
 * tag 0 toggles edit mode for the list currently shown, and tag 1 opens the remove-all dialog.
 * Edit mode is held only in the button's label, so the label text decides which way the toggle
 * goes.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

class EditToggleClickListener implements View.OnClickListener {
    final PersonalActivity personalActivity;

    EditToggleClickListener(final PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override
    public void onClick(final View view) {
        final TextView textView = (TextView) view.findViewById(R.id.filter_text);
        // Tags other than 0 and 1 leave the screen unchanged.
        if ((Integer) view.getTag() == 0) {
            // The label "编辑" means edit mode is off; turning it on shows delete images on the
            // active list (history when currentIndex is 0, favourites otherwise) and swaps the tip
            // text to del_tip.
            if (textView.getText()
                    .equals("编辑")) {
                textView.setText("完成编辑");
                if (personalActivity.currentIndex == 0) {
                    personalActivity.historyList.setDelImage(true);
                } else {
                    personalActivity.favouriteList.setDelImage(true);
                }
                personalActivity.historyTip.setText(personalActivity.getString(R.string.del_tip));
            } else {
                // Any other label turns the delete images off again and restores history_tip.
                textView.setText("编辑");
                if (personalActivity.currentIndex == 0) {
                    personalActivity.historyList.setDelImage(false);
                } else {
                    personalActivity.favouriteList.setDelImage(false);
                }
                personalActivity.historyTip.setText(personalActivity.getString(R.string.history_tip));
            }
        } else if ((Integer) view.getTag() == 1) {
            personalActivity.showRemoveAllDialog();
        }
    }
}
