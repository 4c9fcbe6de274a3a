/*
 * Adapter whose rows each hold up to four video items, built from one database cursor. A negative
 * categoryId loads a sorted list with top items and a per-item game name, while other ids load
 * videos for that tag category with one shared name. getView moves the cursor to the row's first
 * record and walks forward, filling item views and tagging each title with the id, type and
 * Tencent flag that ItemClickListener reads. ItemFocusListener reports focus positions through
 * listener and offsetX/offsetY, and changeCategory swaps the cursor and refreshes the rows.
 */
package com.teltaria.esportsgo.videolist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.teltaria.esportsgo.MyApp;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.view.MyTextView;

import java.util.ArrayList;

/**
 * Video list adapter that shows four videos per row.
 */
public class VideoListAdapter extends BaseAdapter {

	Context context;
	public ListStateListener listener;
	
	/* helper class to load image */
	private ImageLoader imageLoader;
	private VideoDao dbHelper;
	private Resources resources;
	
	private Cursor cursor;
	private int categoryId = 0;
	private String gameName;
	
	private int videoType;
	private String keyword;
	
	public int offsetX = 0;
	public int offsetY = 0;
	
	// item view that last lost focus
	View lastFocusedView;
	
	public VideoListAdapter(Context context, int type, String keyword, int categoryId) {
		this.context = context;

		this.videoType = type;
		this.keyword = keyword;
		this.categoryId = categoryId;
		
		// The context must be an Activity whose application is MyApp, or the casts throw
		// ClassCastException.
		imageLoader = ((MyApp)((Activity)this.context).getApplication()).imageLoader;

		dbHelper = new VideoDao(this.context);
		
		resources = context.getResources();
		
		// The first load always uses list id 0.
		loadCursor(0);
	}

	private ImageLoader.ImageListener createImageCallback(ImageView imageView, int placeHolderRes, int errResId, 
								  String requestUrl) {
		return new ImageLoadCallback(this, errResId, imageView, requestUrl, placeHolderRes);
	}
	
	private void loadCursor(int listId) {
		// The previous cursor is closed before it is replaced, so only one is open at a time.
		if (cursor != null) {
			cursor.close();
		}
		if (categoryId < 0) {
			// gameName is not updated here; rows in this mode take their game name per item
			// instead.
			cursor = dbHelper.querySortedWithTop(keyword, listId);
		} else {
			cursor = dbHelper.queryVideosByTag(keyword, categoryId, listId);
			gameName = dbHelper.getTagCategoryName(categoryId);
		}
	}
	
	public void changeCategory(int newId, int listId) {
		categoryId = newId;
		
		loadCursor(listId);
		notifyDataSetChanged();
	}
	
	/**
	 * Must be set before any item gains focus, since the focus listener calls it without a null
	 * check.
	 */
	public void setListener(ListStateListener listener) {
		this.listener = listener;
	}
	
	/*
	 * Display 4 items horizontally
	 */
	@Override
	public int getCount() {
		
		int itemCount= cursor.getCount();
		// Ceiling division by four, for example 9 records give 2 full rows plus 1 partial row, so
		// 3; 0 records give 0 rows.
		int rowCount = itemCount / 4;
		
	    if (itemCount % 4 > 0)
	    	rowCount++;
	    
	    return rowCount;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * One instance of each listener is shared by every item view in every row.
	 */
	View.OnFocusChangeListener focusListener = new ItemFocusListener(this);
	
	View.OnClickListener clickListener = new ItemClickListener(this);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int imgWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_267PX);
		int imgHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_150PX);

		Log.d("VideoListAdapter", "position = " + position);
		
		/* always jump to target row */
		if (position * 4 < cursor.getCount()) {
			// For example with 9 records, row 2 moves to record 8.
			cursor.moveToPosition(position * 4);
		}
		
		/* how many after current row */
		int count = cursor.getCount() - position * 4;
		
		/* don't recycle a row when either it or the new one is not full */
		if (convertView != null && (count < 4 || ((ViewHolder)convertView.getTag()).titles.size() < 4)) {
			// A row's layout holds a fixed number of item children, so a row can be reused only
			// when both it and the new row have four items.
			convertView = null;
		}
		
		View view = convertView;
		ViewHolder holder = null;

		if (view == null) {
			view = new LinearLayout(context);
			((LinearLayout)view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS );
			view.setFocusable(false);

			holder = new ViewHolder(this);
			
			holder.viewers = new ArrayList();
			holder.gameNames = new ArrayList();
			holder.titles = new ArrayList();
			holder.durations = new ArrayList();
			holder.images = new ArrayList();
			holder.dates = new ArrayList();
			holder.topMarks = new ArrayList();
			
			// Builds as many item views as the row has records, at most four.
			for (int i=0; i<4 && i<count; i++) {
				LayoutInflater inflater = LayoutInflater.from(context);
				
				// Inflated without a parent, so layout params and padding are set explicitly
				// below.
				FrameLayout item = (FrameLayout)inflater.inflate(R.layout.video_list_item_list_view, null);			
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						resources.getDimensionPixelSize(R.dimen.DIMEN_293PX),
						resources.getDimensionPixelSize(R.dimen.DIMEN_227PX));
				item.setPadding(resources.getDimensionPixelSize(R.dimen.DIMEN_13PX),
						resources.getDimensionPixelSize(R.dimen.DIMEN_9PX), 0, 0);
				item.setLayoutParams(param);
				
				item.setFocusable(true);
				
				item.setOnFocusChangeListener(focusListener);
				item.setOnClickListener(clickListener);
				
				holder.images.add((ImageView) item.findViewById(R.id.video_image));
				holder.gameNames.add((TextView) item.findViewById(R.id.video_game_name));
				holder.durations.add((TextView) item.findViewById(R.id.video_game_duration));
				holder.titles.add((MyTextView) item.findViewById(R.id.video_game_title));
				holder.dates.add((TextView) item.findViewById(R.id.video_date));
				holder.viewers.add((TextView) item.findViewById(R.id.video_viewer));
				holder.topMarks.add((ImageView) item.findViewById(R.id.video_top));
				
				((LinearLayout)view).addView(item);
			}
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Stops at the end of the cursor, so a partial last row fills only its records; it relies
		// on the cursor having been moved to position * 4 above.
		for (int i=0; i<4 && cursor.getPosition() < cursor.getCount(); i++) {
			
			/* checking data source type */
			int columnIndex = cursor.getColumnIndex("Url");
			boolean useSourceForTencent = false;
			String urlImg;
			
			// Without a Url column the image URL comes straight from Spic; otherwise SourceType
			// "2" uses PreviewImage and marks the Tencent player, and any other type appends
			// "/img.jpg" to Url.
			if (columnIndex == -1) {
				columnIndex = cursor.getColumnIndex("Spic");
				urlImg = cursor.getString(columnIndex);
			} else {
				String sourceType = cursor.getString(cursor.getColumnIndex("SourceType"));
			
				if (sourceType.equals("2")) {
					urlImg = cursor.getString(cursor.getColumnIndex("PreviewImage"));
					useSourceForTencent = true;
				} else
					urlImg = cursor.getString(columnIndex) + "/img.jpg";
			}
			
			ImageView imgView = ((ImageView) holder.images.get(i));
			
			/* load image asynchronously */
			int loadingResId = R.drawable.loading;
			ImageLoader.ImageListener imageCallback = createImageCallback(imgView, loadingResId, loadingResId, urlImg);
			// The tag is set before the request so ImageLoadCallback can discard a response meant
			// for the URL this view showed before.
			imgView.setTag(urlImg);
			
			// A null URL starts no request and leaves the previous bitmap in the view.
			if (urlImg != null) {
				imageLoader.get(urlImg, imageCallback, imgWidth, imgHeight);
			}
			
			/* duration */
			columnIndex = cursor.getColumnIndex("Duration");
			if (columnIndex > -1) {
				((TextView) holder.durations.get(i)).setText(cursor.getString(columnIndex));
			}
			
			/* title */
			columnIndex = cursor.getColumnIndex("Title");
			((MyTextView) holder.titles.get(i)).setText(cursor.getString(columnIndex));
			
			/* date or nickname */
			columnIndex = cursor.getColumnIndex("Date");
			// Lists without a Date column show NickName in the same slot.
			if (columnIndex == -1) {
				columnIndex = cursor.getColumnIndex("NickName");
			}
			((TextView) holder.dates.get(i)).setText(cursor.getString(columnIndex));
		
			/* resolve game name */
			columnIndex = cursor.getColumnIndex("Id");
			int id = cursor.getInt(columnIndex);
			
			// A negative category looks up each item's tag name from the database; otherwise the
			// one name loaded with the cursor is used.
			if (categoryId < 0) {
				((TextView) holder.gameNames.get(i)).setText(dbHelper.getTagName(id, videoType));
			} else {
				((TextView) holder.gameNames.get(i)).setText(this.gameName);
			}
			
			/* viewer count */
			columnIndex = cursor.getColumnIndex("Viewer");
			// Lists without a Viewer column show Online instead.
			if (columnIndex == -1) {
				columnIndex = cursor.getColumnIndex("Online");
			}
			((TextView) holder.viewers.get(i)).setText(String.valueOf(cursor.getInt(columnIndex)));

			/* is top */
			columnIndex = cursor.getColumnIndex("IsTop");
			if (columnIndex > -1) {
				// IsTop is stored as text and parsed; any value above 0 shows the top badge, and
				// the badge is left unchanged when the column is absent.
				if (Integer.parseInt(cursor.getString(columnIndex)) > 0) {
					((ImageView) holder.topMarks.get(i)).setVisibility(View.VISIBLE);
				} else {
					((ImageView) holder.topMarks.get(i)).setVisibility(View.GONE);
				}
			}
			
			/* id, type and source flag */
			((MyTextView) holder.titles.get(i)).setTag(R.id.tag_actual_id, Integer.valueOf(id));
			((MyTextView) holder.titles.get(i)).setTag(R.id.tag_type, Integer.valueOf(videoType));
			((MyTextView) holder.titles.get(i)).setTag(R.id.tag_para, Boolean.valueOf(useSourceForTencent));
			
			// Moving on feeds both the next item and the loop's end-of-cursor test.
			cursor.moveToNext();
		}
		
		return view;
	}

}
