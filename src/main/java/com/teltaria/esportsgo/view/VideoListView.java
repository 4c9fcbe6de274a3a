/*
 * Builds a grid of video tiles in video_list_container from a VideoDao cursor, picking the table
 * and page size from the listType style attribute. The constructor sets these and calls refresh.
 * refresh keeps the cursor between calls, so each call adds tiles starting at the cursor's current
 * row. Each tile's id comes from its cursor position, and tiles are placed relative to earlier
 * tiles. Tags on each tile carry data for the shared listeners.
 */
package com.teltaria.esportsgo.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.MyApp;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.Styleable;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.DataParser;
import com.teltaria.esportsgo.videolist.VideoDao;

public class VideoListView extends LinearLayout{

	/**
	 * Id of the first tile; later tiles take consecutive ids above it, which the layout rules and
	 * setDelImage rely on.
	 */
	public static final int FIRST_ITEM_ID = ActivityTracker.nextId();
	
    /**
     * Read from the style; demand_list, history, favourite or live set pageSize and tableName, and
     * any other value leaves them 0 and null.
     */
    private String listType;
	
	/**
	 * Decode size passed to imageLoader.get; onDetachedFromWindow uses the same values when it
	 * checks the cache.
	 */
	private int itemWidth;

	private int itemHeight; 
	
	private DataParser videoCache;
	
	VideoDao videoDao;
	private com.android.volley.toolbox.ImageLoader imageLoader;
	private RelativeLayout container;
	VideoListCallback callback;
	/**
	 * Columns for demand_list and live, whose first page loads two rows.
	 */
	int wideColumns = 4;
	private int narrowColumns = 3;
	/**
	 * Tiles per row, and the number of tiles each refresh after the first page adds.
	 */
	int pageSize;
	/**
	 * Kept across refresh calls; its position marks the next row to show.
	 */
	Cursor cursor;
	/**
	 * True makes the next refresh keep existing tiles, skip the focus background and skip
	 * requestFocus; refresh then resets it.
	 */
	boolean suppressFocus = false;
	/**
	 * Passed to queryVideosByTag when non-zero; 0 selects the top-sorted or id-descending query.
	 */
	int offset = 0;
	int selectedIndex = 0;
	String tableName;
	Context context;
	Resources resources;
	 
	public VideoListView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    LayoutInflater.from(context)
	    .inflate(R.layout.video_list, this);
		this.context = context;
		this.resources = this.context.getResources();
		this.videoCache = new DataParser(this.context);
		this.imageLoader = ((MyApp)((Activity)this.context).getApplication()).imageLoader;
		this.container = (RelativeLayout) findViewById(R.id.video_list_container);
		
		readStyle(context, attrs);
		
		// A null listType makes equals throw here, so the style must supply it.
		if(listType.equals("demand_list"))
		{
			pageSize = wideColumns; 
			tableName = "DemandVideo"; 
		}
		else if(listType.equals("history"))
		{
			pageSize = narrowColumns; 
			tableName = "History"; 
		}
		else if(listType.equals("favourite"))
		{
			pageSize = narrowColumns; 
			tableName = "Favourite"; 
		}
		else if(listType.equals("live"))
		{
			pageSize = wideColumns; 
			tableName = "LiveVideo"; 
		}
		
		// The DAO must exist before refresh queries the first page.
		this.videoDao = new VideoDao(this.context);
		refresh(this.offset);
	}

	private void readStyle(Context context, AttributeSet attrs) {
		// Index 0 of Styleable.videoListView holds the list type.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.videoListView);
		
		this.listType = typedArray.getString(0);
		 
		typedArray.recycle();
		
	}

	/**
	 * A changed offset closes the current cursor so that a new query starts; with the same offset,
	 * the held cursor continues from where the previous call stopped.
	 */
	public void refresh(int offset) {
		
		if(this.offset != offset)
		{
			this.offset = offset;
			this.cursor.close();
			this.cursor = null;
		}
		
		// The focus background is inflated before any tile, so it is the first child and is drawn
		// beneath the tiles.
		if(this.container.getChildCount() > 0 && !suppressFocus)
		{
			this.container.removeAllViews();
		}
		
		if(!suppressFocus)
		{
			// add selection bg root view
			LayoutInflater.from(this.context).inflate(R.layout.video_focus_bg, this.container);
		}
		
		// A query runs only when no cursor is held. At offset 0, wide lists use querySortedWithTop
		// and narrow lists use queryTableByIdDesc.
		if(cursor == null)
		{
			if(offset == 0)
			{
				if(wideColumns == pageSize)
				{
					cursor = videoDao.querySortedWithTop(tableName, 0);
				}
				else
				{
					cursor = videoDao.queryTableByIdDesc(tableName);
				}
			}
			else
			{
				cursor = videoDao.queryVideosByTag(tableName, offset, 0);
			}
		}	
		 
		this.itemWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_267PX);
		this.itemHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_150PX);
		int pageIndexEnd = 0;
		
		// At position 0, a wide list takes two rows when at least pageSize*2 rows exist, else
		// every row (4 columns with 11 rows gives 8), and a narrow list takes every row. Later
		// calls take one row or what remains, e.g. 3 left with a page of 4 gives 3.
		if(cursor.getPosition() == 0) {
			pageIndexEnd = wideColumns == pageSize  && cursor.getCount() >= pageSize * 2 ? pageSize * 2 : cursor.getCount();
		}
		else {
			pageIndexEnd = cursor.getCount() - cursor.getPosition() >= pageSize ? pageSize : cursor.getCount() - cursor.getPosition();
		}
		
		// Rows skipped so far; subtracted from ids so tile ids stay consecutive.
		int currentCount = 0;
		for (int j = 0;j < pageIndexEnd; j++) {
			
			FrameLayout itemContainer =  (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.video_list_item, null);
			int id = FIRST_ITEM_ID + cursor.getPosition();
			int videoId = cursor.getInt(cursor.getColumnIndex("Id"));
			Cursor detailCursor = cursor;
			int type;
			
			// Demand and live rows hold their own details; other tables hold Type and VideoId, and
			// the details come from DemandVideo or LiveVideo through getRowById.
			if(tableName.equals("DemandVideo")) {
				type = VideoDao.TYPE_DEMAND;
			}
			else if(tableName.equals("LiveVideo")){
				type = VideoDao.TYPE_LIVE;
			}
			else {
				type = cursor.getInt(cursor.getColumnIndex("Type"));
				videoId = cursor.getInt(cursor.getColumnIndex("VideoId"));
				String tableName = type == VideoDao.TYPE_DEMAND?"DemandVideo":"LiveVideo";
				detailCursor = videoDao.getRowById(videoId, tableName);
				
				Log.d("VideoListView", "cursor len=" + detailCursor.getCount() + " videoId = " + videoId + " table = " + tableName);
				// A missing detail row is skipped but still uses one pass of the loop, so the page
				// shows one tile fewer.
				if(detailCursor.getCount() == 0) {
					detailCursor.close();
					cursor.moveToNext();
					currentCount ++;					
					continue;
				}
			}

			itemContainer.setId(id - currentCount);
			
			MyImageView imageView = (MyImageView) itemContainer.findViewById(R.id.video_image);
			String path = "";
			boolean isPreviewEvent = false;
			
			// Without a SourceType column the image comes from Spic. SourceType 2 uses
			// PreviewImage and marks a preview event, and other types use Url plus /img.jpg. Any
			// exception shows the loading drawable.
			try{
				com.android.volley.toolbox.ImageLoader.ImageListener loader = com.android.volley.toolbox.ImageLoader.getImageListener(imageView,
						R.drawable.loading, R.drawable.loading);
				int sourceIdx = detailCursor.getColumnIndex("SourceType");
				if(sourceIdx == -1) {
					path = detailCursor.getString(detailCursor.getColumnIndex("Spic"));
				}
				else {
					int sourceType = Integer.parseInt(detailCursor.getString(sourceIdx));
					
					if(sourceType == 2) {
						path = detailCursor.getString(detailCursor.getColumnIndex("PreviewImage"));
						isPreviewEvent = true;
					}
					else 
						path = detailCursor.getString(detailCursor.getColumnIndex("Url")) + "/img.jpg";
				}
				imageLoader.get(path, loader, this.itemWidth, this.itemHeight);
			}
			catch(Exception ex){
				ex.printStackTrace();
				imageView.setImageResource(R.drawable.loading);
			}
			
			TextView game_name = (TextView) itemContainer.findViewById(R.id.video_game_name);
			
			game_name.setText(videoDao.getTagName(videoId, type));
			
			TextView duration = (TextView) itemContainer.findViewById(R.id.video_game_duration);
			// Tables without a Duration column leave that text as the layout sets it.
			int durationIdx = detailCursor.getColumnIndex("Duration");
			if(durationIdx > -1) 
				duration.setText(detailCursor.getString(durationIdx));
			
			MyTextView title = (MyTextView) itemContainer.findViewById(R.id.video_game_title);
			
			title.setText(detailCursor.getString(detailCursor.getColumnIndex("Title")));
			
			TextView date = (TextView) itemContainer.findViewById(R.id.video_date);
			
			// When there is no Date column, NickName is shown in its place.
			int idx = detailCursor.getColumnIndex("Date");
			 
			if(detailCursor.getColumnIndex("Date") == -1)
				idx = detailCursor.getColumnIndex("NickName");
			
			date.setText(detailCursor.getString(idx));
			 
			TextView viewer = (TextView) itemContainer.findViewById(R.id.video_viewer);
			// When there is no Viewer column, Online is shown in its place.
			idx = detailCursor.getColumnIndex("Viewer");
			
			if(idx == -1)
				idx = detailCursor.getColumnIndex("Online");
			
			viewer.setText(String.valueOf(detailCursor.getInt(idx)));
			
			// Only a separate detail cursor is closed, because the main cursor is still needed for
			// paging.
			if(detailCursor != cursor)
				detailCursor.close();
			
			int itemWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_273PX);
			int itemHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_207PX);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			
			// With k = id - currentCount - FIRST_ITEM_ID, k 0 is pinned top-left, a k not
			// divisible by pageSize sits right of tile k-1, and other tiles start a row below tile
			// k-pageSize. E.g. with pageSize 4, tile 5 follows 4 and tile 4 sits below 0.
			if(id - currentCount == FIRST_ITEM_ID) {
				
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				layoutParams.setMargins(
						resources.getDimensionPixelSize(R.dimen.DIMEN_27PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_30PX), 
						resources.getDimensionPixelSize(R.dimen.DIMEN_12PX), 
						0);
			}
			else {
				if((id - currentCount - FIRST_ITEM_ID) % (pageSize) != 0) { // item not the first in row, set right of last
					layoutParams.addRule(RelativeLayout.RIGHT_OF, (id - currentCount - 1));
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, (id - currentCount - 1));
					layoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.DIMEN_12PX), 0);
				}
				else { 
					layoutParams.addRule(RelativeLayout.BELOW, (id - currentCount - pageSize));
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, (id - currentCount - pageSize));
					layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), resources.getDimensionPixelSize(R.dimen.DIMEN_12PX), 0);
				}
			}
			// tag_para2 records the position before moveToNext, so it is this tile's row;
			// onDetachedFromWindow reads tag_para.
			itemContainer.setTag(R.id.tag_type, type);
			itemContainer.setTag(R.id.tag_actual_id, videoId);
			itemContainer.setTag(R.id.tag_para, path);
			itemContainer.setTag(R.id.tag_para2, cursor.getPosition());
			itemContainer.setTag(R.id.tag_para3, isPreviewEvent);
			itemContainer.setLayoutParams(layoutParams);
			itemContainer.setFocusable(true);
			itemContainer.setOnKeyListener(keyListener);
			itemContainer.setOnFocusChangeListener(focusListener);
			itemContainer.setOnClickListener(new VideoClickListener(this));
			
			container.addView(itemContainer);
			
			cursor.moveToNext();
		}
		
		if(!suppressFocus && 
				(listType.equals("demand_list") || 
				 listType.equals("live")))
			this.container.requestFocus();
			
    	suppressFocus = false;
	}
	
	public void setSearchKey(String table) {
		videoCache.clearTable(table);
		cursor.close();
		cursor = null;
		refresh(offset);
	}
	
    /**
     * Field initialisers run before the constructor body, so these listeners exist when the
     * constructor's refresh attaches them.
     */
    View.OnFocusChangeListener focusListener = new VideoFocusListener(this);
	
	private View.OnKeyListener keyListener = new VideoKeyListener(this); 
	
	@Override
	protected void onDetachedFromWindow() {
		// A tile's bitmap is recycled only when imageLoader.isCached(path, width, height) returns false.
		// The focus background view is skipped.
		super.onDetachedFromWindow();

		if(this.container != null)
		{
			// Bitmaps are compared by reference so the loading placeholder is never recycled.
			Bitmap placeholder = ((BitmapDrawable) resources.getDrawable(R.drawable.loading)).getBitmap();
			for(int i = 0;i < this.container.getChildCount();i ++)
			{
				View view = this.container.getChildAt(i);
				if(view.getId() != R.id.video_focus_bg)
				{
					MyImageView imageView = (MyImageView) view.findViewById(R.id.video_image);
					Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
					
					String path = (String) view.getTag(R.id.tag_para);
					if (bitmap != null && bitmap != placeholder && !this.imageLoader.isCached(path, this.itemWidth, this.itemHeight)) 
					{
					    if (bitmap != null && !bitmap.isRecycled()) 
					    {		
					    	bitmap.recycle();
					    }
					}
					// Each tile's image is cleared whether or not it was recycled.
					imageView.setImageBitmap(null);
				}
			}
		}
	}
	
	/**
	 * Changes only children whose id lies below FIRST_ITEM_ID plus child count minus 1, since the
	 * focus background is one child; with 5 children, tile ids FIRST_ITEM_ID to FIRST_ITEM_ID+3
	 * change.
	 */
	public void setDelImage(boolean visible) {
		RelativeLayout videoListContainer = (RelativeLayout) findViewById(R.id.video_list_container);
		for (int i = 0;i < videoListContainer.getChildCount(); i++) {
			int id = videoListContainer.getChildAt(i).getId();
			if(id >= FIRST_ITEM_ID && id < FIRST_ITEM_ID + videoListContainer.getChildCount() - 1)
			{
				ImageView del = (ImageView) videoListContainer.getChildAt(i).findViewById(R.id.video_del);
				
				if(visible)
					del.setVisibility(View.VISIBLE);
				else
					del.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setIVideoListCB(VideoListCallback callback) {
		this.callback = callback;
	}

	 
}
