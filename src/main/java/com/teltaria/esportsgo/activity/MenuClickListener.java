/*
 * Click handler for pop-up menu entries: it compares the clicked entry's text with the activity's
 * menuItems table and applies the matching option. Row 0 turns danmaku on or off, row 1 switches
 * between two stream qualities, and row 4 picks one of four video layouts; each choice stores its
 * column in menuSelections for that row. Whatever was clicked, the menu is hidden afterwards and
 * focus moves to spareView.
 */
package com.teltaria.esportsgo.activity;

import android.view.View;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

class MenuClickListener implements View.OnClickListener
{
    final MediaPlayerActivity activity;

    MenuClickListener(MediaPlayerActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(View v)
    {
        TextView selectedMenuTextView = (TextView) v.findViewById(R.id.menu_button_text);
        // Matching is by displayed text, so if two rows shared a label the first branch tested
        // would win.
        if(selectedMenuTextView.getText().equals(activity.menuItems[0][0]))
        {
            activity.danmakuView.show();
            activity.danmakuOn = true;
            activity.menuSelections[0] = 0;
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[0][1]))
        {
            activity.danmakuView.hide();
            activity.danmakuOn = false;
            activity.menuSelections[0] = 1;
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[1][0]))
        {
            // Acts only while the high stream (index 1) is current, so choosing the quality
            // already playing changes nothing, not even the stored selection.
            if(activity.qualityIndex==1) {
                activity.pauseIcon.setVisibility(View.INVISIBLE);
                if (activity.videoInfo.type == VideoDao.TYPE_DEMAND) {
                    // For on-demand video the current position is saved so VideoPreparedListener
                    // can seek back to it once the stream at the new quality is prepared.
                    activity.playedPosition = activity.mediaPlayer.getCurrentPosition();
                    String url = activity.buildStreamUrl(activity.videoInfo.url, 0);
                    activity.playVideo(url);
                } else {
                    // For other types the stream URL comes from urlList, whose entry 0 is the low
                    // quality and entry 1 the high.
                    if (activity.urlList != null) {
                        activity.qualityIndex = 0;
                        String lowUrl = (String) activity.urlList.get(0);
                        activity.playVideo(lowUrl);
                    }
                }
                activity.menuSelections[1] = 0;
            }
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[1][1]))
        {
            if(activity.qualityIndex == 0) {
                activity.pauseIcon.setVisibility(View.INVISIBLE);
                if (activity.videoInfo.type == VideoDao.TYPE_DEMAND) {
                    activity.playedPosition = activity.mediaPlayer.getCurrentPosition();
                    String url = activity.buildStreamUrl(activity.videoInfo.url, 1);
                    activity.playVideo(url);
                } else {
                    if (activity.urlList != null) {
                        // Switching up needs a second URL; with a one-entry list the current
                        // stream keeps playing.
                        if (activity.urlList.size() > 1) {
                            activity.qualityIndex = 1;
                            String hightUrl = (String) activity.urlList.get(1);
                            activity.playVideo(hightUrl);
                        }
                    }
                }
                activity.menuSelections[1] = 1;
            }
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[4][0]))
        {
            // ratio keeps the chosen layout so VideoPreparedListener can reapply it whenever a new
            // stream is prepared.
            activity.setVideoLayout(0);
            activity.ratio = 0;
            activity.menuSelections[4] = 0;
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[4][1]))
        {
            activity.setVideoLayout(1);
            activity.ratio = 1;
            activity.menuSelections[4] = 1;
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[4][2]))
        {
            activity.setVideoLayout(2);
            activity.ratio = 2;
            activity.menuSelections[4] = 2;
        }
        else if(selectedMenuTextView.getText().equals(activity.menuItems[4][3]))
        {
            activity.setVideoLayout(3);
            activity.ratio = 3;
            activity.menuSelections[4] = 3;
        }
        activity.buttonMenu.setVisibility(View.INVISIBLE);
        activity.spareView.requestFocus();
    }
}
