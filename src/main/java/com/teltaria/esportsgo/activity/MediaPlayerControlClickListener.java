/*
 * Applies the player menu option the user clicked, found by comparing the button's text with
 * entries of optionValues. Row 0 turns danmaku on or off, row 1 picks line or definition 0 or 1,
 * and row 4 picks one of four screen ratios. Each branch records the chosen column in buttonStates
 * at the same row. Whatever matched, the menu is then hidden and focus goes back to focusView.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

/**
 * @brief 点击选项列表监听器
 */
class MediaPlayerControlClickListener implements View.OnClickListener {
    final MediaPlayerActivityTencent playerActivity;

    MediaPlayerControlClickListener(final MediaPlayerActivityTencent playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onClick(final View v) {
        final TextView textView = (TextView) v.findViewById(R.id.menu_button_text);


        // Danmaku on/off changes three things together: the view's visibility, the danmuEnabled
        // flag that PlayerPreparedListener checks after preparation, and the player's own danmu
        // playback.
        if (textView.getText()
                .equals(playerActivity.optionValues[0][0])) {
            playerActivity.danmakuView.show();
            playerActivity.danmuEnabled = true;
            playerActivity.buttonStates[0] = 0;
            playerActivity.mediaPlayer.startPlayDanmu();
        } else if (textView.getText()
                .equals(playerActivity.optionValues[0][1])) {
            playerActivity.danmakuView.hide();
            playerActivity.danmuEnabled = false;
            playerActivity.buttonStates[0] = 1;
            playerActivity.mediaPlayer.stopPlayDanmu();
        } else if (textView.getText()
                .equals(playerActivity.optionValues[1][0])) {
            if (playerActivity.lineIndex == 1) {
                playerActivity.pauseIcon.setVisibility(View.INVISIBLE);
                playerActivity.lineIndex = 0;
                if (playerActivity.videoInfo.type == VideoDao.TYPE_DEMAND) {
                    playerActivity.resumePosition = playerActivity.mediaPlayer.getCurrentPostion();
                    playerActivity.switchDefinition("shd");
                } else if (playerActivity.lineList != null) {
                    playerActivity.setPlayerListeners();
                }
                playerActivity.buttonStates[1] = 0;
            }
        } else if (textView.getText()
                .equals(playerActivity.optionValues[1][1])) {
            if (playerActivity.lineIndex == 0
                    && (playerActivity.videoInfo.type == VideoDao.TYPE_DEMAND
                    || (playerActivity.lineList != null && playerActivity.lineList.size() > 1))) {
                playerActivity.pauseIcon.setVisibility(View.INVISIBLE);
                playerActivity.lineIndex = 1;
                if (playerActivity.videoInfo.type == VideoDao.TYPE_DEMAND) {
                    playerActivity.resumePosition = playerActivity.mediaPlayer.getCurrentPostion();
                    playerActivity.switchDefinition("hd");
                } else if (playerActivity.lineList != null && playerActivity.lineList.size() > 1) {
                    playerActivity.setPlayerListeners();
                }
                playerActivity.buttonStates[1] = 1;
            }
        } else if (textView.getText()
                .equals(playerActivity.optionValues[4][0])) {
            // All four ratio options follow one pattern: apply the ratio, then store the same
            // number in ratioMode and in buttonStates[4].
            playerActivity.setScreenRatio(0);
            playerActivity.ratioMode = 0;
            playerActivity.buttonStates[4] = 0;
        } else if (textView.getText()
                .equals(playerActivity.optionValues[4][1])) {
            playerActivity.setScreenRatio(1);
            playerActivity.ratioMode = 1;
            playerActivity.buttonStates[4] = 1;
        } else if (textView.getText()
                .equals(playerActivity.optionValues[4][2])) {
            playerActivity.setScreenRatio(2);
            playerActivity.ratioMode = 2;
            playerActivity.buttonStates[4] = 2;
        } else if (textView.getText()
                .equals(playerActivity.optionValues[4][3])) {
            playerActivity.setScreenRatio(3);
            playerActivity.ratioMode = 3;
            playerActivity.buttonStates[4] = 3;
        }
        // Runs after every click, including clicks whose text matched no option.
        playerActivity.buttonMenu.setVisibility(View.INVISIBLE);
        playerActivity.focusView.requestFocus();
    }
}
