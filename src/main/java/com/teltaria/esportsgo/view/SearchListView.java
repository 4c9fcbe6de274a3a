/*
 * Shows search results as a vertical list of rows, each preceded by a divider image. The rows are
 * built from a video cursor that is opened on the first loadList call and kept afterwards. Each
 * loadList call appends up to 11 more rows from the cursor's current position, so repeated calls
 * page through the results. clearList, also run on detach, closes the cursor and empties the list.
 * Rows carry the video id, type, cursor index and a preview flag as tags for the listener classes.
 */
package com.teltaria.esportsgo.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.teltaria.esportsgo.MyApp;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.videolist.VideoDao;

/**
 * Provide displaying format of search result
 * 
 * */
public class SearchListView extends ScrollView {

	Context context;
	/**
	 * Result set shared across loadList calls, whose position marks where the next page begins.
	 * Null means the next loadList runs a fresh query.
	 */
	Cursor cursor;
	Resources resources;

	/**
	 * The last non-empty keyword. An empty keyword passed to loadList keeps this value.
	 */
	private String keyword = "";
	private ImageLoader imageLoader;
	private LinearLayout listContainer;

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resources = getResources();
		// The context must be an Activity whose application is MyApp.
		imageLoader = ((MyApp) ((Activity) this.context).getApplication()).imageLoader;

		listContainer = new LinearLayout(this.context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listContainer, flp);
	}

	/** Drops the results and the keyword, so a cleared search brings no old results back. */
	public void clearList() {
		keyword = "";
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		listContainer.removeAllViews();
	}

	/**
	 * A categoryId of -1 searches all videos, and any other value searches within that tag. The
	 * category and keyword only matter when no cursor is open, so a new search needs clearList
	 * first.
	 */
	public void loadList(int categoryId, String keyword) {
		VideoDao dbHelper = new VideoDao(context);
		if (keyword.length() > 0)
			this.keyword = keyword;
		if (cursor == null) {
			if (categoryId == -1) {
				cursor = dbHelper.searchVideos(this.keyword);
			} else {
				cursor = dbHelper.searchVideosInTag(categoryId, this.keyword);
			}
		}

		// Rows left after the cursor position, capped at 11 per call. With 30 results and the
		// cursor at 22, 8 rows are added.
		int validCount = cursor.getCount() - cursor.getPosition();
		if (validCount > 11) {
			validCount = 11;
		}

		int imgW = resources.getDimensionPixelSize(R.dimen.DIMEN_421PX);
		int imgH = resources.getDimensionPixelSize(R.dimen.DIMEN_117PX);

		for (int i = 0; i < validCount; i++) {
			boolean isPreviewPic = false;
			int videoType = cursor.getInt(cursor.getColumnIndex("2"));
			ImageView divider = new ImageView(context);
			divider.setImageResource(R.drawable.search_line2);
			listContainer.addView(divider);
			FrameLayout line = (FrameLayout) LayoutInflater.from(context)
					.inflate(R.layout.search_list_item, listContainer, false);
			line.setFocusable(true);
			ImageView tag = (ImageView) line.findViewById(R.id.search_tag);
			// Demand videos get the demand badge, and every other type gets the live badge.
			if (videoType == VideoDao.TYPE_DEMAND) {
				tag.setImageResource(R.drawable.search_demand);
			} else {
				tag.setImageResource(R.drawable.search_live);
			}
			int id = cursor.getInt(cursor.getColumnIndex("Id"));
			line.setTag(R.id.tag_actual_id, id);

			ImageLoader.ImageListener img = ImageLoader.getImageListener(
					(ImageView) line.findViewById(R.id.search_item_image), 0, 0);
			String cover = cursor.getString(cursor.getColumnIndex("Url"));
			// For demand videos, SourceType 1 appends /img.jpg to the Url value. Any other source
			// uses PreviewImage and flags the row. Other video types use Url unchanged.
			if (videoType == VideoDao.TYPE_DEMAND) {
				int source = Integer.parseInt(cursor.getString(
						cursor.getColumnIndex("SourceType")));
						if (source == 1) {
					cover = cover + "/img.jpg";
				} else {
					cover = cursor.getString(cursor.getColumnIndex("PreviewImage"));
					isPreviewPic = true;
				}
			}
			// Volley loads the cover into the row image at the DIMEN_421PX by DIMEN_117PX size.
			// Passing 0 for both resource ids sets no placeholder or error image.
			imageLoader.get(cover, img, imgW, imgH);
			// load game type
			((TextView) line.findViewById(R.id.search_item_game))
			.setText(dbHelper.getTagName(id, videoType));
			TextView titleView = (TextView) line.findViewById(R.id.search_item_title);
			final String title = cursor.getString(cursor.getColumnIndex("Title"));
			titleView.setText(title);
			TextView tvDuration = (TextView) line.findViewById(R.id.search_item_duration);
			// The label after the viewer count depends on the video type, but both labels are
			// followed by the Duration column.
			String duration = "热度：" + cursor.getInt(cursor.getColumnIndex("Viewer"));
			if (videoType == VideoDao.TYPE_DEMAND) {
				duration = duration + "  时长：";
			} else {
				duration = duration + "  主播：";
			}
			duration += cursor.getString(cursor.getColumnIndex("Duration"));
			
			line.setTag(R.id.tag_actual_id, id);
			line.setTag(R.id.tag_type, videoType);
			// Stores the cursor index this row was built from.
			line.setTag(R.id.tag_para2, cursor.getPosition());
			line.setTag(R.id.tag_para3, isPreviewPic);
			tvDuration.setText(duration);
			
			TextView tvTitle = (TextView) line.findViewById(R.id.search_item_unfocused);
			tvTitle.setText(title);
			
			
			line.setOnFocusChangeListener(new ResultFocusListener(this));
			line.setOnClickListener(new ResultClickListener(this));

			listContainer.addView(line);
			// Advancing here leaves the cursor on the first unshown record, ready for the next
			// call.
			cursor.moveToNext();
		}
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearList();
	}

	public void setViewFocusable(Boolean b) {
		for (int i = 0; i < listContainer.getChildCount(); i++) {
			View child = listContainer.getChildAt(i);
			// The exact class-name match toggles only rows whose class is exactly FrameLayout.
			// Divider ImageViews are never toggled.
			if (child.getClass().getName()
					.equals("android.widget.FrameLayout"))
				child.setFocusable(b);
		}
		setFocusable(false); // set parent should not be focusable
	}
}
