/*
 * Shows the details of one demand or live video chosen by intent extras, or goes straight to a
 * player when the "DirectPlay" extra is set. onCreate builds the database access and request
 * manager, then start reads the extras and sends a page-view ping. On the direct path it loads the
 * row from the database and plays it; otherwise it requests page data, reusing it if it was
 * fetched within 30 minutes, while placeholders fill the related strip. readVideo turns a cursor
 * row into a VideoInfo and sets the shared roomClosed flag on failure. showDetail fills the screen
 * and calls showTags, which sets tagId for showGallery's related-video query; the listener and
 * callback objects are handed this activity.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.teltaria.esportsgo.MyApp;
import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.videolist.VideoInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends Activity {
    ImageLoader imageLoader;
    DetailTagHelper tagHelper;
    /**
     * Set in showDetail from the "Favourite" table and decides which favourite icon is shown.
     */
    boolean favourite = false;
    private Resources resources;
    /**
     * Read from the "DirectPlay" extra, default false; when true, no detail UI is built and the
     * activity finishes right after starting playback.
     */
    private boolean directPlay = false;
    /**
     * Set only by showRoomClosed and never cleared here, so after one failed row it blocks play in
     * loadFromDatabase and every later gallery item in showGallery.
     */
    boolean roomClosed = false;
    /**
     * Id of the first tag that showTags reads for this video; stays 0 when the video has no tags.
     */
    int tagId;
    /**
     * One instance is shared by the play, favourite and more buttons.
     */
    View.OnFocusChangeListener focusListener = new FocusListener(this);

    VideoDao database;
    EsportsRequestManager requester;
    int videoId;
    /**
     * Compared with VideoDao.TYPE_DEMAND; any other value is treated as live when choosing tables
     * and columns.
     */
    int videoType;

    /**
     * Reads the cursor's current row, so the caller must position it first; an exception from any
     * read is caught, shows the closed-room toast and returns the partly filled item.
     */
    final VideoInfo readVideo(Cursor cursor) {
        VideoInfo item = new VideoInfo();
        try {
            item.title = cursor.getString(cursor.getColumnIndex("Title"));
            item.id = cursor.getInt(cursor.getColumnIndex("Id"));
            // The category name comes from the activity's tagId, not from this row, so every item
            // read gets the same name.
            item.tagName = database.getTagCategoryName(tagId);
            item.type = videoType;
            if (videoType == VideoDao.TYPE_DEMAND) {
                // SourceType is stored as text; a non-numeric value throws here and takes the
                // catch path.
                item.sourceType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("SourceType")));
                // Rows with source type 2 carry a TxVid and a PreviewImage, which showDetail and
                // loadThumb use instead of Url + "/img.jpg".
                if (item.sourceType == 2) {
                    item.txVid = cursor.getString(cursor.getColumnIndex("TxVid"));
                    item.imageUrl = cursor.getString(cursor.getColumnIndex("PreviewImage"));
                }
                item.date = cursor.getString(cursor.getColumnIndex("Date"));
                item.subtitle = cursor.getString(cursor.getColumnIndex("Duration"));
                item.url = cursor.getString(cursor.getColumnIndex("Url"));
                item.viewers = cursor.getInt(cursor.getColumnIndex("Viewer"));
            } else {
                // For live rows, subtitle holds the nickname and imageUrl holds the Spic column,
                // which showDetail and loadThumb use.
                item.uid = cursor.getInt(cursor.getColumnIndex("Uid"));
                item.subtitle = cursor.getString(cursor.getColumnIndex("NickName"));
                item.imageUrl = cursor.getString(cursor.getColumnIndex("Spic"));
                item.viewers = cursor.getInt(cursor.getColumnIndex("Online"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRoomClosed();
        }
        return item;
    }

    private void readIntentExtras() {
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw; missing keys read as 0.
        Bundle extras = getIntent().getExtras();
        videoId = extras.getInt("Id");
        videoType = extras.getInt("Type");
        directPlay = extras.getBoolean("DirectPlay", false);
    }

    private void requestDetail(int playType) {
        requester.sendVideoPageView(videoId, videoType);
    }

    final void play(VideoInfo item) {
        Intent intent;
        // Only demand videos with source type 2 go to the Tencent player; live videos always use
        // MediaPlayerActivity.
        boolean isTencentVideo = videoType == VideoDao.TYPE_DEMAND && item.sourceType == 2;
        if (isTencentVideo)
            intent = new Intent(this, MediaPlayerActivityTencent.class);
        else intent = new Intent(this, MediaPlayerActivity.class);
        intent.putExtra("Id", item.id).putExtra("Type", item.type);
        startActivity(intent);
    }

    /**
     * Keeps each (VideoId, Type) pair once per table and places it last: an existing entry is
     * deleted before the insert, and a table holding 15 or more rows gets deleteTopHistory first,
     * e.g. a 15-row table saving a new video trims it and then inserts.
     */
    final void saveRecord(String tableName, VideoInfo item) {
        ContentValues values = new ContentValues();
        Cursor cursor = database.queryByFields(item.id, item.type, tableName, "VideoId", "Type");
        if (cursor.getCount() != 0) {
            database.deleteByVideoAndType(item.id, item.type, tableName);
        } else {
            // The first cursor is closed before the variable is reused so it is not left open; the
            // close below handles whichever cursor is current.
            cursor.close();
            cursor = database.queryTable(tableName);
            if (cursor.getCount() >= 15) database.deleteTopHistory(tableName);
        }
        cursor.close();
        values.put("VideoId", item.id);
        values.put("Type", item.type);
        database.insert(values, tableName);
    }

    private void loadData(final boolean apiOnly) {
        // The callback is registered before the request so the response has a receiver; the page
        // number is 2 for demand and 3 for live.
        requester.setPageCallback(new RequestCallback(this, apiOnly));
        requester.requestPage(videoType == VideoDao.TYPE_DEMAND ? 2 : 3, null);
    }

    private void loadFromDatabase() {
        String tableName = videoType == VideoDao.TYPE_DEMAND ? "DemandVideo" : "LiveVideo";
        Cursor cursor = database.getRowById(videoId, tableName);
        VideoInfo item = readVideo(cursor);
        cursor.close();
        if (!roomClosed) play(item);
        // Finishes whether or not play ran, so the direct path never shows the detail screen.
        finish();
    }

    final void showDetail(final VideoInfo item) {
        imageLoader = ((MyApp) getApplication()).imageLoader;

        ImageView imageView;
        String url;

        imageView = (ImageView) findViewById(R.id.detail_thumb);
        if (videoType == VideoDao.TYPE_DEMAND) {
            // Same URL rule as loadThumb: source type 2 uses imageUrl, other demand videos append
            // "/img.jpg" to url, live videos use imageUrl.
            if (item.sourceType == 2) {
                url = item.imageUrl;
            } else url = item.url + "/img.jpg";
        } else url = item.imageUrl;
        Log.d("DetailActivity", "detail url = " + url);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.loading, R.drawable.loading);
        int width = resources.getDimensionPixelSize(R.dimen.DIMEN_333PX);
        int height = resources.getDimensionPixelSize(R.dimen.DIMEN_207PX);
        if (url != null) {
            imageLoader.get(url, listener, width, height);
        }

        TextView viewTitle = (TextView) findViewById(R.id.detail_title);
        viewTitle.setText(item.title);

        TextView viewDuration = (TextView) findViewById(R.id.detail_duration);
        // For live videos subtitle holds the nickname, but this row is hidden further down.
        String duration = getString(R.string.duration) + item.subtitle;
        viewDuration.setText(duration);

        TextView viewUploadTime = (TextView) findViewById(R.id.detail_uploadTime);
        TextView viewViewer = (TextView) findViewById(R.id.detail_viewer);
        if (videoType == VideoDao.TYPE_DEMAND) {
            String uploadTime = getString(R.string.upload_time) + item.date;
            viewUploadTime.setText(uploadTime);
            String viewer = getString(R.string.viewer) + item.viewers;
            viewViewer.setText(viewer);
        } else if (videoType == VideoDao.TYPE_LIVE) {
            viewDuration.setVisibility(View.GONE);
            findViewById(R.id.detail_duration_icon).setVisibility(View.GONE);
            findViewById(R.id.detail_duration_split).setVisibility(View.GONE);
            String uploadTime = getString(R.string.nickname) + item.subtitle;
            viewUploadTime.setText(uploadTime);
            String viewer = getString(R.string.online) + item.viewers;
            viewViewer.setText(viewer);
        }

        View btnPlay = findViewById(R.id.detail_play);
        btnPlay.setOnClickListener(new PlayClickListener(this, item));
        btnPlay.setOnFocusChangeListener(focusListener);
        btnPlay.requestFocus();

        View btnFavourite = findViewById(R.id.detail_favourite);
        btnFavourite.setOnFocusChangeListener(focusListener);
        // Mutating first keeps the alpha change from reaching other views that share the same
        // drawable state.
        Drawable drawable = btnFavourite.getBackground().mutate();
        drawable.setAlpha(0);
        ImageView ivFavouriteIcon = (ImageView) findViewById(R.id.detail_favourite_icon);
        // Checked against the "Favourite" table each time showDetail runs.
        favourite = VideoDbHelper.hasVideoRecord(database, videoId, videoType, "Favourite");
        if (favourite) ivFavouriteIcon.setImageResource(R.drawable.favourite);
        else ivFavouriteIcon.setImageResource(R.drawable.infavourite);
        btnFavourite.setOnClickListener(new FavouriteClickListener(this, item));

        View btnMore = findViewById(R.id.detail_more);
        btnMore.setOnFocusChangeListener(focusListener);
        btnMore.getBackground().mutate().setAlpha(0);
        btnMore.setOnClickListener(new MoreClickListener(this));

        // showTags sets tagId. showGallery's related query and readVideo's tagName depend on it,
        // so this must run before the gallery is shown.
        showTags();

        // readVideo never fills description, so rows read from the database fall back to the
        // formatted text: the title for demand, the nickname and title for live.
        String description = item.description;
        if (description == null || description.length() == 0) {
            if (videoType == VideoDao.TYPE_DEMAND) {
                description = String.format(getString(R.string.description_demand), item.title);
            } else if (videoType == VideoDao.TYPE_LIVE) {
                description = String.format(getString(R.string.description_live), item.subtitle, item.title);
            }
        }
        TextView tvDescription = (TextView) findViewById(R.id.detail_description);
        tvDescription.setText(description);
    }

    private void start() {
        readIntentExtras();
        // playType is 1 for direct play and 2 for the detail screen; the page-view ping that
        // stands for the detail request carries the video only.
        requestDetail(directPlay ? 1 : 2);

        if (directPlay) {
            loadFromDatabase();
        } else {
            // A null time means nothing was requested before, which counts as stale.
            Date lastRequestTime = EsportsRequestManager.getLastRequestTime(this);
            Date currentTime = new Date();

            long diff = lastRequestTime != null ? currentTime.getTime() - lastRequestTime.getTime() : 0;
            // Integer division floors the minutes: 30 min 59 s gives 30 and is still reused, while
            // 45 min (2,700,000 ms) gives 45 and is not.
            long min = diff / 1000 / 60;
            // Data requested within the last 30 minutes is reused
            boolean fromCache = lastRequestTime != null && min <= 30;
            if (fromCache)
                loadData(true);
            else {
                // On the stale path placeholders appear first, then the background load starts,
                // then the network request runs with apiOnly false.
                addPlaceholders();
                new Thread(new LoadDataRunnable(this)).start();
                loadData(false);
            }
        }
    }

    /**
     * Groups the video's tags by parent into one line each, such as "Game：A  B" for tags A and B
     * under parent "Game", and adds one TextView per line.
     */
    private void showTags() {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.detail_tags);
        Cursor cursor = database.queryTags(videoId, videoType);
        Map<Integer, String> map = new HashMap<>();
        // The row is read before moveToNext, so the loop needs queryTags to return the cursor
        // already on its first row.
        for (int i = 0; i < cursor.getCount(); i++) {
            int id = cursor.getInt(cursor.getColumnIndex("TagId")), parentId;
            if (i == 0) tagId = id;
            parentId = database.getParentId(id);
            String tagName = database.getTagCategoryName(id);
            String parentTagName = database.getTagCategoryName(parentId);
            String value = map.get(parentId);
            if (value != null) {
                value += "  " + tagName;
            } else {
                value = parentTagName + "\uff1a" + tagName;
            }
            map.put(parentId, value);
            cursor.moveToNext();
        }
        // Lines appear in HashMap order, not in the order the tags came from the cursor.
        for (String key : map.values()) {
            TextView textView = new TextView(this);
            textView.setText(key);
            textView.setTextColor(Color.parseColor("#07EFCD"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.DIMEN_25PX));
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            contentView.addView(textView);
        }
        cursor.close();
    }

    /**
     * Videos sharing tagId come first; when there are none, the table's general list from
     * querySortedWithTop is used instead.
     */
    private Cursor queryRelated() {
        String tableName = videoType == VideoDao.TYPE_DEMAND ? "DemandVideo" : "LiveVideo";
        Cursor cursor = database.queryVideosByTag(tableName, tagId, 1);
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = database.querySortedWithTop(tableName, 1);
        }
        return cursor;
    }

    /**
     * Five non-focusable loading tiles with the game and title hidden; showGallery's
     * removeAllViews clears them.
     */
    private void addPlaceholders() {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.detail_list_container);
        for (int i = 0; i < 5; i++) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.detail_gallery_item, null, false);
            layout.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 0);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            image.setImageResource(R.drawable.loading);
            Drawable drawable = layout.getBackground().mutate();
            drawable.setAlpha(0);
            layout.setPadding(
                    resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                    resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                    resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                    resources.getDimensionPixelSize(R.dimen.DIMEN_10PX)
            );
            layout.findViewById(R.id.game).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.title).setVisibility(View.INVISIBLE);
            layout.setFocusable(false);
            contentView.addView(layout);
        }
    }

    final void showGallery() {
        Cursor cursor = queryRelated();

        LinearLayout contentView = (LinearLayout) findViewById(R.id.detail_list_container);
        contentView.removeAllViews();
        // Shows at most five videos and skips the one on this screen: with 8 results and the
        // current video at index 2, size grows to 6 and indices 0, 1, 3, 4 and 5 are shown.
        int total = cursor.getCount(), size = total > 5 ? 5 : total;
        for (int i = 0; i < size; i++) {
            cursor.moveToPosition(i);
            VideoInfo temp = readVideo(cursor);
            if (!roomClosed) {
                // Skip the video being shown and take one more instead
                if (temp.id == videoId) {
                    // Only grown when more than five rows exist; with 4 results that include the
                    // current video, three tiles remain.
                    if (total > 5) size++;
                    continue;
                }
                FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.detail_gallery_item, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.DIMEN_245PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_157PX)
                );
                layout.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.DIMEN_20PX), 0);
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                int width = resources.getDimensionPixelSize(R.dimen.DIMEN_226PX);
                int height = resources.getDimensionPixelSize(R.dimen.DIMEN_140PX);
                loadThumb(image, temp, videoType, width, height);
                TextView tvGame = (TextView) layout.findViewById(R.id.game);
                // An empty category name is shown as the "others" string.
                if (temp.tagName.length() > 0) {
                    tvGame.setText(temp.tagName);
                } else {
                    tvGame.setText(getString(R.string.others));
                }
                TextView tvTitle = (TextView) layout.findViewById(R.id.title);
                tvTitle.setText(temp.title);
                Drawable drawable = layout.getBackground().mutate();
                drawable.setAlpha(0);
                layout.setPadding(
                        resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_10PX),
                        resources.getDimensionPixelSize(R.dimen.DIMEN_10PX)
                );
                // The video id is kept on the view, where the item listeners can reach it.
                layout.setTag(temp.id);
                layout.setOnFocusChangeListener(new ItemFocusListener(this));
                layout.setOnClickListener(new ItemClickListener(this));
                contentView.addView(layout, params);
            }
        }
        cursor.close();
    }

    private void showRoomClosed() {
        // Shows the toast and sets the flag that stops later playback and gallery items.
        Toast.makeText(this, getString(R.string.live_room_close), Toast.LENGTH_SHORT).show();
        roomClosed = true;
    }

    /**
     * Applies showDetail's URL rule with the caller's type and size, using the app-wide
     * ImageLoader; a null URL leaves the ImageView untouched.
     */
    public void loadThumb(ImageView imageView, final VideoInfo item, int type, int width, int height) {
        ImageLoader imageLoader = ((MyApp) getApplication()).imageLoader;

        String url;
        if (type == VideoDao.TYPE_DEMAND) {
            if (item.sourceType == 2) {
                url = item.imageUrl;
            } else url = item.url + "/img.jpg";
        } else url = item.imageUrl;
        Log.d("DetailActivity", "detail url = " + url);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.loading, R.drawable.loading);
        if (url != null)
            imageLoader.get(url, listener, width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        tagHelper = new DetailTagHelper(this, this);
        // resources, database and requester must be set before start, which uses all three right
        // away.
        resources = getResources();
        database = new VideoDao(this);
        requester = new EsportsRequestManager(this);
        start();
    }
}
