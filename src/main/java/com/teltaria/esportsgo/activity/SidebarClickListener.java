/*
 * Handles clicks on the player's sidebar buttons, whose Integer tag indexes activity.menuItems. A
 * button that has sub-items rebuilds buttonMenu as a popup list of focusable entries, highlights
 * the entry stored in menuSelections and attaches the activity's shared focus and click listeners
 * to each entry. A button without sub-items hides the popup and runs an action chosen by its tag:
 * 5 toggles the favourite record, 3 shows or hides the QR code panel, and 2 refreshes playback.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.liveroom.QrCodeUtil;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;

class SidebarClickListener implements View.OnClickListener {
    final MediaPlayerActivity activity;

    SidebarClickListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a set Integer, because unboxing a null tag throws.
        int parentIndex = (Integer) view.getTag();
        String[] items = activity.menuItems[parentIndex];
        activity.buttonMenu.removeAllViews();
        activity.spareView = view;

        int selectedIndex = activity.menuSelections[parentIndex];
        int numItems = 0;
        // Index 1 on a non-demand video takes its entry count from urlList, so the count stays 0
        // when urlList is null. The labels still come from items[i], so the count must not exceed
        // items.length.
        if (parentIndex == 1 && activity.videoInfo.type != VideoDao.TYPE_DEMAND) {
            if (activity.urlList != null)
                numItems = activity.urlList.size();
        } else {
            numItems = items.length;
        }
        // The popup is built whenever the button has items, even if the count is 0, which gives an
        // empty list with zero height.
        if (items.length > 0) {
            // 如果有子菜单，弹出列表
            for (int i = 0; i < numItems; i++) {
                FrameLayout layout = new FrameLayout(activity);
                ImageView bg = new ImageView(activity);
                bg.setId(R.id.button_foucs_bg);
                bg.setImageResource(R.drawable.video_sidebar_focus);
                bg.setVisibility(View.INVISIBLE);
                layout.addView(bg, new FrameLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_151PX),
                        activity.resources.getDimensionPixelSize(R.dimen.DIMEN_51PX), Gravity.CENTER));
                TextView text = new TextView(activity);
                text.setId(R.id.menu_button_text);
                text.setText(items[i]);
                // The entry at the stored selection index is drawn orange and all others white.
                if (i == selectedIndex)
                    text.setTextColor(Color.parseColor("#EA7706"));
                else
                    text.setTextColor(Color.WHITE);
                text.setTypeface(null, Typeface.BOLD);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_25PX));
                layout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                layout.setFocusable(true);
                layout.setOnFocusChangeListener(activity.buttonFocusListener);
                layout.setOnClickListener(activity.menuClickListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_152PX),
                        activity.resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
                activity.buttonMenu.addView(layout, params);
                // 加入分割线
                if (i < numItems - 1) {
                    ImageView line = new ImageView(activity);
                    line.setImageResource(R.drawable.player_line1);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_102PX),
                            activity.resources.getDimensionPixelSize(R.dimen.DIMEN_3PX));
                    lineParams.setMargins(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_26PX), 0, 0, 0);
                    activity.buttonMenu.addView(line, lineParams);
                }
            }
            // Height is DIMEN_61PX times the entry count, so 4 entries are four times that
            // dimension. The list is anchored at the bottom, aligned to the clicked button's left
            // edge and raised by DIMEN_60PX.
            FrameLayout.LayoutParams paramsList = new FrameLayout.LayoutParams(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_152PX),
                    activity.resources.getDimensionPixelSize(R.dimen.DIMEN_61PX) * numItems, Gravity.BOTTOM);
            paramsList.setMargins(view.getLeft(), 0, 0, activity.resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
            activity.buttonMenu.setLayoutParams(paramsList);
            activity.buttonMenu.setVisibility(View.VISIBLE);
        } else {
            activity.buttonMenu.setVisibility(View.INVISIBLE);
            // Only tags 5, 3 and 2 act here, and any other tag without sub-items only hides the
            // popup.
            switch ((Integer) view.getTag()) {
                case 5:
                    if (activity.videoInfo != null) {
                        String str;
                        // If a Favourite record already exists, it is deleted and the icon reset.
                        // Otherwise a new one is saved only while fewer than 15 favourites exist;
                        // at 15 the record is not saved and only the "full" message is shown.
                        if (VideoDbHelper.hasVideoRecord(activity.videoDb, activity.videoInfo.id, activity
                                .videoInfo.type, "Favourite")) {
                            // 已收藏，删除
                            activity.videoDb.deleteByVideoAndType(activity.videoInfo.id, activity.videoInfo.type,
                                    "Favourite");
                            ((ImageView) view.findViewById(R.id.favourite_icon)).setImageResource(R.drawable
                                    .infavourite);
                            str = activity.getString(R.string.remove_favourite);
                        } else {
                            Cursor favouriteCursor = activity.videoDb.queryTable("Favourite");
                            int favouriteCount = favouriteCursor.getCount();
                            // The cursor is closed as soon as its count is read.
                            favouriteCursor.close();
                            if (favouriteCount < 15) {
                                activity.saveWatchHistory("Favourite");
                                ((ImageView) view.findViewById(R.id.favourite_icon)).setImageResource(R.drawable
                                        .favourite);
                                str = activity.getString(R.string.add_favourite);
                            } else {
                                str = activity.getString(R.string.add_favourite_full);
                            }
                        }
                        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    View qrLayout = activity.findViewById(R.id.player_qr);
                    // A visible panel is hidden and the button bar shown again. Otherwise the QR
                    // bitmap is built, the panel shown and hideButtonBarTask cancelled.
                    if (qrLayout.getVisibility() == View.VISIBLE) {
                        qrLayout.setVisibility(View.INVISIBLE);
                        activity.showButtonBar(true, true);
                    } else {
                        ImageView qrImage = (ImageView) activity.findViewById(R.id.qr_pic);
						Log.d("MediaPlayerActivity", "QrUrl = " + activity.videoInfo.qrUrl);
						Bitmap qrBitmap;
						// qrUrl is used when set; otherwise the URL is formatted from the video id
						// and type, both with %d, so they must be integer values.
						if (activity.videoInfo.qrUrl != null) {
							qrBitmap = QrCodeUtil.createQrBitmap(String.format("%s", activity.videoInfo.qrUrl));
						} else {
							qrBitmap = QrCodeUtil.createQrBitmap(String.format(
									"http://login.example/esports/logc_toMLogin.action?roomId=%d&type=%d", activity.videoInfo.id, activity
									.videoInfo.type));
						}
						// A null bitmap keeps whatever image the view held, but the panel is still
						// shown.
						if (qrBitmap != null)
							qrImage.setImageBitmap(qrBitmap);
						qrLayout.setVisibility(View.VISIBLE);
                        activity.hideButtonBarTask.cancel();
                    }
                    break;
                case 2:
                    activity.refreshPlayback(false);
                    break;
                default:
                    break;
            }
        }
    }
}
