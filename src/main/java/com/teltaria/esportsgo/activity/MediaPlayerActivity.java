/*
 * Plays one live or on-demand video, chosen by intent extras, through a MediaPlayer on a
 * SurfaceView. It overlays danmaku comments and adds a D-pad controller, a six-button side bar and
 * an exit dialog. onCreate loads the video's row from the local database. If the row is found, it
 * waits for surfaceCreated, which on the first call runs initViews and then either starts a
 * LiveRoomParser for live rooms or builds an m3u8 URL and calls playVideo for demand videos. One
 * daemon Timer holds all periodic and one-shot tasks; each schedule method either cancels the
 * previous task in its field or skips when one is already set. Tasks report back through
 * messageHandler using numbered messages.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.liveroom.LiveRoomParser;
import com.teltaria.esportsgo.liveroom.PushReceiver;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.videolist.VideoInfo;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Implements SurfaceHolder.Callback so that playback waits until a drawing surface exists, and
 * Runnable so that run() can start the first stream of either video type.
 */
public class MediaPlayerActivity extends Activity implements SurfaceHolder.Callback, Runnable {

    /**
     * Used to request the viewer count for live rooms and to report a page view for the video.
     */
    private EsportsRequestManager chatConnection;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private int surfaceWidth;
    private int surfaceHeight;
    IDanmakuView danmakuView;

    private TextView positionText;
    private TextView durationText;
    private LinearLayout controllerBar;
    private LinearLayout buttonBar;

    private Timer timer;

    private TimerTask progressTask;


    private TimerTask hideControllerTask;
    TimerTask hideButtonBarTask;
    TimerTask positionTask;
    TimerTask speedTask;
    TimerTask delayedTask;
    private TimerTask minuteTask;
    /**
     * Created anew in every surfaceCreated; released and set to null in both surfaceDestroyed and
     * onDestroy.
     */
    MediaPlayer mediaPlayer;
    LiveRoomParser roomClient;
    /**
     * Points to either liveMenuItems or demandMenuItems; its six rows line up with the six entries
     * of menuSelections.
     */
    String[][] menuItems;
    SeekBar seekBar;
    LinearLayout buttonMenu;

    VideoInfo videoInfo;
    Resources resources;
    VideoDao videoDb;
    View loadingView;
    View pauseIcon;
    /**
     * Rows hold 2, 2, 0, 0, 4 and 0 labels. The four labels in row 4, with 16:9 and 4:3 in the
     * middle, follow the same order as ratio cases 0 to 3 in setVideoLayout.
     */
    private String[][] liveMenuItems = {{"\u5f00", "\u5173"}, {"\u6e901", "\u6e902"}, new String[0], new String[0], { "\u5168\u5c4f", "16:9", "4:3", "\u539f\u59cb\u6bd4\u4f8b"}, new String[0]};
    /**
     * Differs from the live rows only in row 1. Its two labels pair with quality 0 and 1 of
     * buildStreamUrl, which is the index refreshPlayback writes into menuSelections[1].
     */
    private String[][] demandMenuItems = {{"\u5f00", "\u5173"}, {"\u9ad8\u6e05", "\u6807\u6e05"}, new String[0], new String[0], {"\u5168\u5c4f", "16:9", "4:3", "\u539f\u59cb\u6bd4\u4f8b"}, new String[0]};

    /**
     * Builds the stream URL by appending a quality folder, then the URL's last path segment with a
     * quality suffix. Example: "x/y/abc" with quality 0 gives "x/y/abc/HD/abc_HD.m3u8", and with
     * quality 1 gives "x/y/abc/SD/abc_SD.m3u8". Any other quality leaves the suffix empty:
     * "x/y/abc//abc_.m3u8". An empty url returns null.
     */
    String buildStreamUrl(String url, int quality) {
        String qualitySpec = "";
        if (quality == 0) {
            qualitySpec = "HD";
        } else if (quality == 1) {
            qualitySpec = "SD";
        }

        // Stored before the empty-url check, so even a call that returns null changes the quality
        // used by later refreshes.
        qualityIndex = quality;
        String streamUrl;
        if (url.length() > 0) {
            String[] dirs = url.split("/");
            String name = dirs[dirs.length - 1];
            streamUrl = url + "/" + qualitySpec + "/" + name + "_" + qualitySpec + ".m3u8";
        } else {
            streamUrl = null;
        }

        return streamUrl;
    }

    /**
     * The chosen option index for each menu row; built in initViews once the preferences are
     * loaded.
     */
    int[] menuSelections;
    boolean danmakuReady = true;
    /**
     * Set by refreshPlayback to the current position before a demand stream is reloaded; also
     * logged by updateNetSpeed.
     */
    int playedPosition = 0;
    /**
     * Layout case 0 to 3 for setVideoLayout, read from the "Ratio" preference.
     */
    int ratio = 0;
    boolean danmakuOn = true;
    boolean stopped = false;
    private PushReceiver pushReceiver = null;
    /**
     * Set when a key arrives while no video is loaded; once set, refreshPlayback does nothing.
     */
    boolean finished = false;
    boolean videoLoaded;
    /**
     * Baseline for updateNetSpeed. The first measurement counts from 0 bytes and from the time the
     * activity was constructed.
     */
    private long lastRxBytes = 0;
    private long lastSpeedTime = System.currentTimeMillis();
    boolean spareFlag = false;
    MainHandler messageHandler;
    View spareView;

    /**
     * The handler is built in the constructor, so it exists before onCreate and before any timer
     * task can post to it.
     */
    public MediaPlayerActivity() {
        messageHandler = new MainHandler(this, this);
    }

    View.OnFocusChangeListener buttonFocusListener = new MediaButtonFocusListener(this);
    View.OnClickListener menuClickListener = new MenuClickListener(this);
    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    private final BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);
    /**
     * Stays 0 unless changed. For live video it picks the entry of urlList to play; for demand
     * video it picks HD (0) or SD (1) in buildStreamUrl.
     */
    int qualityIndex;
    View exitDialog;
    /**
     * Entries are read as String URLs. While it is null, run plays no live stream, and
     * refreshPlayback sends a live video down the demand branch.
     */
    ArrayList urlList;

    /**
     * Runs from the first surfaceCreated. loadPreferences must come before menuSelections so rows 0 and 4
     * start from the saved Danmu and Ratio values. The timer must exist before showController, or
     * no auto-hide task is scheduled. Timer(true) uses a daemon thread, so every task runs off the
     * UI thread.
     */
    private void initViews() {
        ActivityTracker.getInstance().addActivity(this);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The page key is "id_title"; onDestroy builds the same key for onPageEnd so that the
        // start and end match.
        String title = String.valueOf(this.videoInfo.id) + "_" + this.videoInfo.title;
        TCAgent.onPageStart(this, title);
        exitDialog = findViewById(R.id.video_exit_diag);
        chatConnection = new EsportsRequestManager(this);

        resources = getResources();
        loadPreferences();
        timer = new Timer(true);
        // In row 0, index 0 means danmaku on and 1 means off; row 4 starts at the saved ratio; all
        // other rows start at 0.
        menuSelections = new int[]{danmakuOn ? 0 : 1, 0, 0, 0, ratio, 0 };
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        positionText = (TextView) findViewById(R.id.player_current_position);
        durationText = (TextView) findViewById(R.id.player_duration);

        // Live video hides the position label and the seek bar, because there is no fixed
        // timeline. Demand video shows both time labels.
        if (this.videoInfo.type == VideoDao.TYPE_LIVE) {
            positionText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            menuItems = liveMenuItems;
        } else {
            positionText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            menuItems = demandMenuItems;
        }

        controllerBar = (LinearLayout) findViewById(R.id.player_controller);
        buttonMenu = (LinearLayout) findViewById(R.id.player_button_menu);
        pauseIcon = findViewById(R.id.player_pause);
        // Shows the controller with the 5-second auto-hide already scheduled.
        this.showController(true, true);
        this.initButtonBar();
        this.registerPushReceiver();
        joinChatRoom();

    }

    /**
     * Formats milliseconds as m:ss, with minutes allowed past 59. Example: 125000 gives "2:05",
     * and 3725000 gives "62:05".
     */
    void updateTimeLabel(int currentTime) {

        int second = currentTime / 1000 % 60;
        String secondStr = second > 9 ? (String.valueOf(second)) : ("0" + String.valueOf(second));

        positionText.setText(String.valueOf(currentTime / 1000 / 60) + ":" + secondStr);
    }

    /**
     * Records the video in the given history table as a row of id and type. A video already
     * present is deleted and inserted again instead of being duplicated. A new video first
     * triggers deleteTopHistory when the table already holds 15 or more rows, which bounds the
     * history size.
     */
    void saveWatchHistory(String historyTable) {
        ContentValues values = new ContentValues();
        Cursor cursor = this.videoDb.queryByFields(this.videoInfo.id, this.videoInfo.type, historyTable, "VideoId", "Type");
        int count = cursor.getCount();
        cursor.close();
        if (count != 0) {
            this.videoDb.deleteByVideoAndType(this.videoInfo.id, this.videoInfo.type, historyTable);
        } else {
            Cursor fullCursor = this.videoDb.queryTable(historyTable);
            int total = fullCursor.getCount();
            fullCursor.close();
            if (total >= 15) {
                this.videoDb.deleteTopHistory(historyTable);
            }
        }

        values.put("VideoId", this.videoInfo.id);
        values.put("Type", this.videoInfo.type);
        this.videoDb.insert(values, historyTable);
    }


    /**
     * Reloads the current stream. For live video with a URL list, switchQuality toggles
     * qualityIndex between 0 and 1, but only when at least two URLs exist, and mirrors the change
     * into menu row 1; otherwise the same URL is replayed. Every other case saves the current
     * position and rebuilds the URL at the current quality. Danmaku is paused and the pause icon
     * is hidden first, because playback restarts from preparation.
     */
    void refreshPlayback(boolean switchQuality) {
        Log.d("MediaPlayerActivity", "refresh");
        if (!finished) {
            pauseIcon.setVisibility(View.INVISIBLE);
            danmakuView.pause();
            if (videoInfo.type == VideoDao.TYPE_LIVE && urlList != null) {
                if (switchQuality && urlList.size() > 1) {
                    qualityIndex = qualityIndex == 0 ? 1 : 0;
                    menuSelections[1] = qualityIndex;
                }
                playVideo((String) urlList.get(qualityIndex));
            } else {
                this.playedPosition = mediaPlayer.getCurrentPosition();
                playVideo(this.buildStreamUrl(this.videoInfo.url, qualityIndex));
            }
        }

    }


    /**
     * Showing always cancels any pending hide task, so each call with isHasTimer true restarts a
     * full 5000 ms countdown. Passing false, as the pause path does, keeps the bar up until it is
     * hidden explicitly. Hiding does not cancel a pending task.
     */
    void showController(boolean isShow, boolean isHasTimer) {
        if (isShow) {
            controllerBar.setVisibility(View.VISIBLE);
            if (hideControllerTask != null) {
                hideControllerTask.cancel();
                hideControllerTask = null;
            }
            if (isHasTimer && timer != null && hideControllerTask == null) {
                hideControllerTask = new ControlsHideTask(this);
                timer.schedule(hideControllerTask, 5000);
            }
        } else {
            controllerBar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sizes the surface for ratio cases 0 to 3; -1 is MATCH_PARENT.
     */
    void setVideoLayout(int ratio) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height;
        int width;
        switch (ratio) {
            case 0:
                width = -1;
                height = -1;
                break;
            case 1:
                width = -1;
                // Integer division happens before multiplication. For a width of 1920, that gives
                // 120 * 9 = 1080; for 1366, it gives 85 * 9 = 765.
                height = (metrics.widthPixels / 16) * 9;
                break;
            case 2:
                // For a height of 1080, this gives 360 * 4 = 1440 wide at full height.
                width = (metrics.heightPixels / 3) * 4;
                height = -1;
                break;
            case 3:
                // Fits the video's own aspect ratio. On a 1920x1080 screen, a 640x480 video gives
                // 1080*640/480 = 1440 < 1920, so the width is 1440 at full height. A 1920x800
                // video gives 2592, which is not below 1920, so the height is 1920*800/1920 = 800
                // at full width.
                if (this.mediaPlayer.getVideoHeight() != 0 && this.mediaPlayer.getVideoWidth() != 0) {
                    if (metrics.heightPixels * this.mediaPlayer.getVideoWidth() / this.mediaPlayer.getVideoHeight() < metrics.widthPixels) {
                        width = metrics.heightPixels * this.mediaPlayer.getVideoWidth() / this.mediaPlayer.getVideoHeight();
                        height = -1;
                    } else {
                        height = metrics.widthPixels * this.mediaPlayer.getVideoHeight() / this.mediaPlayer.getVideoWidth();
                        width = -1;
                    }
                } else {
                    // When the video size is not known yet, both dimensions become 0.
                    width = 0;
                    height = 0;
                }
                break;
            default:
                width = 0;
                height = 0;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        surfaceView.setLayoutParams(params);
    }


    /**
     * Starts asynchronous preparation of the given URL. For demand video, the progress task is
     * scheduled only the first time: it runs immediately and then every 1000 ms. reset comes
     * before setDataSource so the player can be reused from any earlier state. The listeners are
     * attached again on every call, and prepareAsync hands the result to VideoPreparedListener.
     * Every exception is only printed, so a failure leaves the player unprepared without informing
     * the user.
     */
    void playVideo(String videoUrl) {
        try {
            Log.d("MediaPlayerActivity", "VideoUrl = " + videoUrl);
            if (videoInfo.type == VideoDao.TYPE_DEMAND && timer != null && progressTask == null) {
                progressTask = new MediaProgressTask(this);
                timer.schedule(progressTask, 0, 1000);
            }

            this.mediaPlayer.reset();
            this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
            this.mediaPlayer.setDataSource(videoUrl);
            this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            this.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            this.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            this.mediaPlayer.setOnInfoListener(new BufferingInfoListener(this));
            this.mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            this.mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException illegalargumentexception) {
            illegalargumentexception.printStackTrace();
        } catch (IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }



    /**
     * Hiding the bar also hides the option menu. Showing it with a timer restarts the 20-second
     * hide task.
     */
    final void showButtonBar(boolean isShow, boolean isHasTimer) {
        if (isShow) {
            buttonBar.setVisibility(View.VISIBLE);
            if (isHasTimer) {
                scheduleHideButtonBar();
            }
        } else {
            buttonMenu.setVisibility(View.INVISIBLE);
            buttonBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills videoInfo from the row whose id comes from the "Id" extra, in DemandVideo or LiveVideo
     * depending on the "Type" extra. Fallback columns (VideoId then Id, Viewer then Online) let
     * one reader serve both tables. Url, Uid and QrUrl are read only when the column exists.
     * Returns false for an empty cursor or a cursor index error. History is written only on
     * success, and the cursor is always closed in finally. videoInfo is created before the query,
     * so it is non-null even on failure.
     */
    private boolean loadVideoInfo() {
        Bundle extras = getIntent().getExtras();
        int id = extras.getInt("Id");
        this.videoInfo = new VideoInfo();
        this.videoInfo.type = extras.getInt("Type");
        String table = this.videoInfo.type == VideoDao.TYPE_DEMAND ? "DemandVideo" : "LiveVideo";
        this.videoDb = new VideoDao(this);
        boolean hasInfo;
        Cursor cursor = null;
        try {
            cursor = this.videoDb.getRowById(id, table);
            if (cursor.getCount() == 0) {
                hasInfo = false;
            } else {
                int idIndex = cursor.getColumnIndex("VideoId");
                if (idIndex == -1) {
                    idIndex = cursor.getColumnIndex("Id");
                }
                this.videoInfo.id = cursor.getInt(idIndex);
                int titleIndex = cursor.getColumnIndex("Title");
                this.videoInfo.title = cursor.getString(titleIndex);
                int urlIndex = cursor.getColumnIndex("Url");
                if (urlIndex > -1) {
                    this.videoInfo.url = cursor.getString(urlIndex);
                }
                int viewerIndex = cursor.getColumnIndex("Viewer");
                if (viewerIndex == -1) {
                    viewerIndex = cursor.getColumnIndex("Online");
                }
                this.videoInfo.viewers = cursor.getInt(viewerIndex);
                this.videoInfo.tagName = this.videoDb.getTagName(this.videoInfo.id, this.videoInfo.type);
                if (this.videoInfo.type == VideoDao.TYPE_DEMAND) {
                    this.videoInfo.subtitle = cursor.getString(cursor.getColumnIndex("Duration"));
                    this.videoInfo.date = cursor.getString(cursor.getColumnIndex("Date"));
                } else {
                    this.videoInfo.subtitle = cursor.getString(cursor.getColumnIndex("NickName"));
                }
                int uidIndex = cursor.getColumnIndex("Uid");
                if (uidIndex > -1) {
                    this.videoInfo.uid = cursor.getInt(uidIndex);
                }
                int qrIndex = cursor.getColumnIndex("QrUrl");
                if (qrIndex > -1) {
                    this.videoInfo.qrUrl = cursor.getString(qrIndex);
                }

                this.saveWatchHistory("History");
                hasInfo = true;
            }
        } catch (CursorIndexOutOfBoundsException cursorindexoutofboundsexception) {
            cursorindexoutofboundsexception.printStackTrace();
            hasInfo = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasInfo;
    }


    /**
     * Clears stopped and shows the danmaku view, if one exists, regardless of danmakuOn.
     */
    final void startPlayback() {
        stopped = false;
        mediaPlayer.start();
        if (danmakuView != null) {
            danmakuView.show();
        }

    }

    /**
     * Adds a live danmaku of factory type 1, timed 200 ms after the view's current time and
     * lasting 17000 ms. textColor -1 is the ARGB value for opaque white. If the factory returns
     * null, message 5 goes to the handler instead.
     */
    final void sendDanmaku(String content) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1);
        Log.d("MediaPlayerActivity", "danmaku = " + danmaku);
        if (danmaku != null) {
            danmaku.text = content;
            danmaku.padding = 5;
            danmaku.priority = 1;
            danmaku.time = danmakuView.getCurrentTime() + 200;
            danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_30PX);
            danmaku.textColor = -1;
            danmaku.textShadowColor = -7829368;
            danmaku.isLive = true;
            danmaku.duration = new Duration(17000);
            danmakuView.addDanmaku(danmaku);
        } else {
            Log.d("MediaPlayerActivity", "BaseDanmaku created fail, danmuStatus =" + danmakuReady);
            this.messageHandler.sendEmptyMessage(5);

        }
    }

    /**
     * Writes "/m:ss". For example, 5430000 ms gives "/90:30". A duration of 0 leaves the label
     * unchanged.
     */
    final void updateDuration() {

        int duration = mediaPlayer.getDuration();
        if (duration != 0) {
            int second = duration / 1000 % 60;
            String secondValue = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
            durationText.setText("/" + String.valueOf(duration / 1000 / 60) + ":" + secondValue);
        }

    }

    private void pausePlayback() {
        mediaPlayer.pause();
    }

    /**
     * Setting the field to null after release lets both surfaceDestroyed and onDestroy call this
     * without releasing twice.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Each call cancels the pending task and schedules a new one-shot MediaTickTask 20000 ms
     * later, so any activity pushes the deadline back.
     */
    final void scheduleHideButtonBar() {
        if (hideButtonBarTask != null) {
            hideButtonBarTask.cancel();
            hideButtonBarTask = null;
        }

        if (timer != null && hideButtonBarTask == null) {
            hideButtonBarTask = new MediaTickTask(this);
            timer.schedule(hideButtonBarTask, 20000);
        }
    }

    /**
     * Replaces any earlier RoomCheckTask with one that first runs after 60 seconds and then every
     * 60 seconds.
     */
    final void scheduleMinuteTask() {
        if (minuteTask != null) {
            minuteTask.cancel();
            minuteTask = null;
        }

        if (timer != null) {
            minuteTask = new RoomCheckTask(this);
            timer.schedule(minuteTask, 60000L, 60000L);
        }
    }

    /**
     * Replaces any earlier task with a NetSpeedTask2 that runs immediately and then every 3000 ms.
     */
    final void schedulePositionTask() {
        if (positionTask != null) {
            positionTask.cancel();
            positionTask = null;
        }

        if (timer != null) {
            positionTask = new NetSpeedTask2(this);
            timer.schedule(positionTask, 0L, 3000);
        }
    }


    /**
     * Builds six focusable button frames, each tagged with its index 0 to 5 for the shared click
     * and focus listeners. Five separator lines go between them. Each frame holds a hidden focus
     * background and a bold white label. Frame 5 also gets a favourite icon, chosen by whether a
     * Favourite record exists for this video. Finally, the exit dialog's confirm and cancel
     * buttons are wired.
     */
    private void initButtonBar() {

        buttonBar = (LinearLayout) findViewById(R.id.player_button_bar);

        LinearLayout.LayoutParams bgParams;
        for (int i = 0; i < 6; i++) {

            FrameLayout frameLayout = new FrameLayout(this);

            ImageView bgImage = new ImageView(this);
            bgImage.setId(R.id.button_foucs_bg);
            bgImage.setImageResource(R.drawable.video_sidebar_focus);
            bgImage.setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams bgParams1 = new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_151PX), resources.getDimensionPixelSize(R.dimen.DIMEN_51PX), Gravity.CENTER);
            frameLayout.addView(bgImage, bgParams1);

            TextView buttonText = new TextView(this);
            // The six button labels are consecutive string resources
            buttonText.setText(2131099695 + i);
            buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.DIMEN_25PX));
            buttonText.setTypeface(null, Typeface.BOLD);
            buttonText.setTextColor(Color.WHITE);

            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            frameLayout.addView(buttonText, textParams);

            if (i == 5 && videoInfo != null) {
                ImageView favourIcon = new ImageView(this);
                favourIcon.setId(R.id.favourite_icon);
                if (VideoDbHelper.hasVideoRecord(videoDb, videoInfo.id, videoInfo.type, "Favourite")) {
                    favourIcon.setImageResource(R.drawable.favourite);
                } else {
                    favourIcon.setImageResource(R.drawable.infavourite);
                }

                FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_37PX), resources.getDimensionPixelSize(R.dimen.DIMEN_36PX), Gravity.CENTER_VERTICAL);
                frameLayout.addView(favourIcon, lay);
            }

            frameLayout.setOnFocusChangeListener(buttonFocusListener);
            // The tag is the button index that the listeners use to tell the six frames apart.
            frameLayout.setTag(i);
            frameLayout.setOnClickListener(new SidebarClickListener(this));
            frameLayout.setFocusable(true);
            bgParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_152PX), resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
            buttonBar.addView(frameLayout, bgParams);

            if (i < 5) {
                ImageView sepLine = new ImageView(this);
                sepLine.setImageResource(R.drawable.player_line2);
                bgParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_2PX), resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
                buttonBar.addView(sepLine, bgParams);
            }
        }

        View playerButton = findViewById(R.id.video_confirm_button);
        playerButton.setOnFocusChangeListener(new MediaConfirmFocusListener(this));
        playerButton.setOnClickListener(new MediaExitClickListener(this));

        playerButton = findViewById(R.id.video_cancel_button);
        playerButton.setOnFocusChangeListener(new MediaCancelFocusListener(this));
        playerButton.setOnClickListener(new MediaCancelClickListener(this));

    }

    /**
     * Finds the danmaku view and sets it shown or hidden from danmakuOn, then prepares it with a
     * DanmakuListParser and the draw callback. If the layout has no such view, nothing happens.
     * Live video also connects to the chat server here.
     */
    final void initDanmaku() {
        Log.d("MediaPlayerActivity", "initDanmaku\uff0c danmuSwitch = " + danmakuOn);
        danmakuView = (IDanmakuView) findViewById(R.id.danmaku);
        if (danmakuView != null) {
            if (danmakuOn) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
            DanmakuListParser danmakuLoader = new DanmakuListParser(this);
            danmakuView.setCallback(new DanmakuDrawCallback(this));
            danmakuView.prepare(danmakuLoader);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
            if (videoInfo.type == VideoDao.TYPE_LIVE) {
                connectChat();
            }
        }

    }

    private void connectChat() {
        Log.d("MediaPlayerActivity", "Connect to chat server");
        // The callback is set before the request, so it is in place when the response arrives.
        chatConnection.setRoomCallback(new ChatRoomInfoCallback(this));
        chatConnection.requestViewerCount(this.videoInfo.uid);
    }

    /**
     * Defaults are ratio 0 and danmaku on when nothing has been saved.
     */
    private void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ratio = preferences.getInt("Ratio", 0);
        danmakuOn = preferences.getBoolean("Danmu", true);
    }

    /**
     * Listens for the three push intent actions, restricted to broadcasts whose category is this
     * app's package name. It is unregistered in onDestroy.
     */
    private void registerPushReceiver() {
        this.pushReceiver = new PushReceiver();
        this.pushReceiver.setListener(new RoomMessageCallback(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.jpush.android.intent.REGISTRATION");
        filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addCategory(this.getPackageName());
        registerReceiver(this.pushReceiver, filter);
    }

    private void joinChatRoom() {
        this.chatConnection.sendVideoPageView(this.videoInfo.id, this.videoInfo.type);
    }

    /**
     * Schedules a one-shot PlayErrorCheckTask after 10000 ms. The field is not cleared here, so
     * only the first call in the activity's life schedules one.
     */
    final void scheduleDelayedTask() {
        if (timer != null && delayedTask == null) {
            delayedTask = new PlayErrorCheckTask(this);
            timer.schedule(delayedTask, 10000);
        }

    }

    /**
     * Schedules a LoadingHideTask that first runs after 3000 ms and then every 1000 ms, at most
     * once per activity.
     */
    final void scheduleSpeedTask() {
        if (timer != null && speedTask == null) {
            speedTask = new LoadingHideTask(this);
            timer.schedule(speedTask, 3000, 1000);
        }
    }

    /**
     * Computes kB/s as the received-byte delta * 1000 / elapsed ms / 1024, then moves the baseline
     * forward. Example: 512000 bytes in 1000 ms gives 500, shown as "500 kB/s"; 2097152 bytes
     * gives 2048, shown as "2.00 MB/s". Speeds of 100000 or more send a null text. The result goes
     * to the handler as message 6.
     */
    final void updateNetSpeed() {
        long now = TrafficStats.getTotalRxBytes();
        long currentTime = System.currentTimeMillis();
        long speed = (now - lastRxBytes) * 1000 / (currentTime - lastSpeedTime) / 1024;
        lastSpeedTime = currentTime;
        lastRxBytes = now;

        int currentPos = 0;
        if (mediaPlayer != null) {
            currentPos = mediaPlayer.getCurrentPosition();
            // Implausibly large positions are treated as the start
            if (currentPos > 1700000000) {
                currentPos = 0;
            }
        }

        Message msg = messageHandler.obtainMessage();
        msg.what = 6;
        Log.d("MediaPlayerActivity", "speed Task nowPos = " + currentPos + "currentPos = " + playedPosition);
        msg.obj = speed < 1024 ? (String.valueOf(speed) + " kB/s") : (speed < 100000 ? (String.format("%.2f", (float) speed / 1024.0f) + " MB/s") : null);
        Log.d("MediaPlayerActivity", "netSpeed = " + speed);
        messageHandler.sendMessage(msg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (!videoLoaded) {
            finish();
            finished = true;
        } else {
            if (buttonBar.getVisibility() == View.INVISIBLE && action == KeyEvent.ACTION_DOWN && exitDialog.getVisibility() != View.VISIBLE) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && danmakuView != null) {
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1);
                        danmakuView.pause();
                        pauseIcon.setVisibility(View.VISIBLE);
                        updateTimeLabel(mediaPlayer.getCurrentPosition());
                        // Passing false here keeps the controller visible for the whole pause.
                        showController(true, false);
                        pauseIcon.bringToFront();
                    } else {
                        startPlayback();
                        danmakuView.resume();
                        pauseIcon.setVisibility(View.INVISIBLE);
                        this.showController(false, false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.videoInfo.type == VideoDao.TYPE_DEMAND && mediaPlayer.getDuration() > 0) {
                    int currentTime = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // A forward jump is applied only if it stays before the end; otherwise only
                    // the controller is shown again.
                    int forward = currentTime + 15000;
                    if (forward < duration) {
                        mediaPlayer.seekTo(forward);
                        if (danmakuOn && danmakuView != null) {
                            danmakuView.show();
                        }

                        // Progress is scaled in whole seconds. For example, with max 1000, forward
                        // 90000 ms and duration 600000 ms, the progress is 1000 * 90 / 600 = 150.
                        seekBar.setProgress(seekBar.getMax() * (forward / 1000) / (mediaPlayer.getDuration() / 1000));
                        updateTimeLabel(forward);
                    }

                    showController(true, true);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && videoInfo.type == VideoDao.TYPE_DEMAND && mediaPlayer.getDuration() > 0) {
                    // A backward jump is applied only if it stays above 0, so within the first 15
                    // seconds nothing seeks.
                    int backward = mediaPlayer.getCurrentPosition() - 15000;
                    if (backward > 0) {
                        mediaPlayer.seekTo(backward);
                        if (danmakuOn && danmakuView != null) {
                            danmakuView.show();
                        }

                        seekBar.setProgress(seekBar.getMax() * (backward / 1000) / (mediaPlayer.getDuration() / 1000));
                        updateTimeLabel(backward);
                    }

                    showController(true, true);
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    showController(false, false);
                    if (this.videoInfo.type == VideoDao.TYPE_LIVE) {
                        this.updateTimeLabel(0);
                    }

                    this.showButtonBar(true, true);
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    exitDialog.setVisibility(View.VISIBLE);
                    View cancelButton = findViewById(R.id.video_cancel_button);
                    // Focus starts on cancel, so a second accidental press does not confirm the
                    // exit.
                    cancelButton.requestFocus();
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    ret = super.dispatchKeyEvent(event);
                }
            } else {
                if (exitDialog.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
                    return ret;
                }

                if (buttonBar.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
                    if (buttonMenu.getVisibility() == View.VISIBLE) {
                        buttonMenu.setVisibility(View.INVISIBLE);
                    } else {
                        showButtonBar(false, false);
                        View qrView = this.findViewById(R.id.player_qr);
                        qrView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ret = super.dispatchKeyEvent(event);
                }
            }
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaplayer);
        videoLoaded = this.loadVideoInfo();
        loadingView = findViewById(R.id.loading);
        IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, closeDialogFilter);
        if (videoLoaded) {
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        } else {
            ImageView closeButton = (ImageView) findViewById(R.id.video_liveroom_close);
            closeButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, videoInfo.id + "_" + videoInfo.title);
        releasePlayer();
        if (roomClient != null) {
            roomClient.stop();
            roomClient = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (hideControllerTask != null) {
            hideControllerTask.cancel();
            hideControllerTask = null;
        }

        if (hideButtonBarTask != null) {
            hideButtonBarTask.cancel();
            hideButtonBarTask = null;
        }

        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }

        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }

        if (positionTask != null) {
            positionTask.cancel();
            positionTask = null;
        }
        if (this.videoInfo.type == VideoDao.TYPE_LIVE && this.roomClient != null) {
            this.roomClient.stop();
        }

        this.stopped = true;
        if (this.pushReceiver != null) {
            this.unregisterReceiver(this.pushReceiver);
        }
        if (this.closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public void run() {
        if (videoLoaded) {
            this.schedulePositionTask();
        }

        if (this.videoInfo.type == VideoDao.TYPE_DEMAND) {
            this.playVideo(buildStreamUrl(videoInfo.url, 0));
        } else if (this.urlList != null) {
            this.playVideo((String) this.urlList.get(0));
            this.scheduleDelayedTask();
        }

        this.scheduleSpeedTask();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("MediaPlayerActivity", "surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();
        if (timer == null) {
            this.initViews();
        }
        TextView titleText = (TextView) findViewById(R.id.player_title);
        titleText.setText(this.videoInfo.title);
        Log.d("MediaPlayerActivity", "surfaceCreated prepared");
        mediaPlayer = new MediaPlayer();
        if (this.videoInfo.type == VideoDao.TYPE_LIVE) {
            if (roomClient != null) {
                roomClient.stop();
            }
            roomClient = new LiveRoomParser(this, this.videoInfo.id);
            roomClient.setMessageListener(new ActivityPlayerListener(this));
        } else if (videoInfo.url.length() > 0) {
            this.initDanmaku();
            if (videoLoaded) {
                this.schedulePositionTask();
            }
            this.scheduleSpeedTask();
            this.playVideo(buildStreamUrl(videoInfo.url, qualityIndex));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("mediaPlayer", "surface destroyed");
        releasePlayer();
    }
}
