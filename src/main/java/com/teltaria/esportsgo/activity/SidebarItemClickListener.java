/*
 * Click handler for the sidebar buttons, whose int tag selects the action. Buttons with option
 * values get a pop-up menu built in buttonMenu: one focusable entry per option with a focus image
 * and label, splitters between entries, the active entry coloured, placed above the clicked
 * button. Buttons without options act directly: tag 2 refreshes, tag 3 toggles a QR code panel,
 * tag 5 toggles the favourite record. Menu entries share the activity's focus and click listeners.
 */
package com.teltaria.esportsgo.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.QrCodeUtil;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.videolist.VideoDao;

class SidebarItemClickListener implements View.OnClickListener
{
    final MediaPlayerActivityTencent activity;

    SidebarItemClickListener(MediaPlayerActivityTencent parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be an Integer; it indexes optionValues and buttonStates, and id is then
        // reused as the number of entries to build.
        int id = (int) v.getTag();
        String[] list = activity.optionValues[id];
        activity.buttonMenu.removeAllViews();
        activity.focusView = v;
        int activeId = activity.buttonStates[id];
        // Button 1's entry count depends on video type: on-demand video shows all its option
        // values, other types one entry per line in lineList, or none when lineList is null.
        if (id == 1)
        {
            if(activity.videoInfo.type == VideoDao.TYPE_DEMAND)
            {
                id = list.length;
            }
            else
            {
                id = 0;
                if (activity.lineList != null)
                {
                    id = activity.lineList.size();
                }
            }
        }
        else
        {
            id = list.length;
        }

        // The branch follows the option array, not the computed count, so button 1 with no lines
        // still opens a menu with zero entries and zero height.
        if (list.length > 0)
        {
            for (int i = 0; i < id; i++)
            {
                FrameLayout layout = new FrameLayout(activity);

                ImageView bg = new ImageView(activity);
                // This id is what ButtonFocusListener looks up inside a focused view to show the
                // highlight.
                bg.setId(R.id.button_foucs_bg);
                bg.setImageResource(R.drawable.video_sidebar_focus);
                bg.setVisibility(View.INVISIBLE);
                int h = activity.resources.getDimensionPixelSize(R.dimen.DIMEN_151PX);
                int z = activity.resources.getDimensionPixelSize(R.dimen.DIMEN_51PX);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(h, z, Gravity.CENTER);
                layout.addView(bg, p);

                TextView textView = new TextView(activity);
                // MenuClickListener reads the chosen label through this id, so the label text
                // doubles as the option key.
                textView.setId(R.id.menu_button_text);
                textView.setText(list[i]);

                // buttonStates[id] gives the index of the active option for this button; only that
                // entry gets the highlight colour.
                if(i==activeId) {
                    textView.setTextColor(Color.parseColor("#EA7706"));
                }
                else {
                    textView.setTextColor(Color.WHITE);
                }
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_25PX));

                FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                layout.addView(textView, textViewLayoutParams);

                layout.setFocusable(true);
                layout.setOnFocusChangeListener(activity.focusListener);
                layout.setOnClickListener(activity.clickListener);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_152PX), activity.resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));

                activity.buttonMenu.addView(layout, params);


                // Splitters go only between entries: three entries give two splitters, none after
                // the last.
                if (i < id - 1)
                {
                    ImageView splitter = new ImageView(activity);
                    splitter.setImageResource(R.drawable.player_line1);

                    params = new LinearLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_102PX), activity.resources.getDimensionPixelSize(R.dimen.DIMEN_3PX));
                    params.setMargins(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_26PX), 0, 0, 0);

                    activity.buttonMenu.addView(splitter, params);
                }
            }

            // Height is the entry count times one DIMEN_61PX unit, e.g. three entries take three
            // units; the left margin aligns the menu with the clicked button and the bottom margin
            // lifts it above the bar.
            FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_152PX), id * activity.resources.getDimensionPixelSize(R.dimen.DIMEN_61PX), Gravity.BOTTOM);
            menuParams.setMargins(v.getLeft(), 0, 0, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
            activity.buttonMenu.setLayoutParams(menuParams);
            activity.buttonMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.buttonMenu.setVisibility(View.INVISIBLE);
            // The tag is read again because id now holds the entry count.
            switch ((int) v.getTag())
            {
                case 2:
                    activity.refresh(false);
                    break;
                case 3:
                    View layout = activity.findViewById(R.id.player_qr);
                    // A second press hides a showing QR panel and brings the button bar back.
                    if (layout.getVisibility() == View.VISIBLE)
                    {
                        layout.setVisibility(View.INVISIBLE);
                        activity.showButtonBar(true, true);
                    } else
                    {
                        ImageView imageView = (ImageView) activity.findViewById(R.id.qr_pic);
                        Bitmap temp;
                        Log.d("MediaPlayerActivity", "QrUrl = " + activity.videoInfo.qrUrl);
                        // The video's own qrUrl is used when present. Otherwise a URL is built
                        // from the video id and type.
                        if (activity.videoInfo.qrUrl != null) {
                            temp = QrCodeUtil.createQrBitmap(activity.videoInfo.qrUrl);
                        }
                        else {
                            temp = QrCodeUtil.createQrBitmap(String.format("http://login.example/esports/logc_toMLogin.action?roomId=%d&type=%d", activity.videoInfo.id, activity.videoInfo.type));
                        }
                        // A null bitmap leaves the previous image in place, but the panel is still
                        // shown.
                        if (temp != null) {
                            imageView.setImageBitmap(temp);
                        }

                        layout.setVisibility(View.VISIBLE);
                        // Cancelling hideBarTask keeps the bar from auto-hiding while the QR panel
                        // is up.
                        activity.hideBarTask.cancel();
                    }
                    break;
                case 5:
                    // Button 5 toggles the favourite record for this video id and type, then always
                    // shows a toast.
                    if (activity.videoInfo != null)
                    {
                        String message = "";
                        if (VideoDbHelper.hasVideoRecord(activity.videoDao, activity.videoInfo.id, activity.videoInfo.type, "Favourite") == true)
                        {
                            activity.videoDao.deleteByVideoAndType(activity.videoInfo.id, activity.videoInfo.type, "Favourite");
                            ImageView imageView = (ImageView) v.findViewById(R.id.favourite_icon);
                            imageView.setImageResource(R.drawable.infavourite);
                            message = activity.getString(R.string.remove_favourite);
                        }
                        else {
                            // Favourites are capped at 15 rows: with 15 already stored, nothing is
                            // added and only the list-full message is shown.
                            Cursor cursor = activity.videoDao.queryTable("Favourite");
                            int count = cursor.getCount();
                            cursor.close();
                            if (count < 15)
                            {
                                // Adding goes through saveHistory with the Favourite table name,
                                // while removal deletes by video id and type.
                                activity.saveHistory("Favourite");
                                ImageView imageView = (ImageView)v.findViewById(R.id.favourite_icon);
                                imageView.setImageResource(R.drawable.favourite);
                                message = activity.getString(R.string.add_favourite);
                            }
                            else
                            {
                                message = activity.getString(R.string.add_favourite_full);
                            }
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
