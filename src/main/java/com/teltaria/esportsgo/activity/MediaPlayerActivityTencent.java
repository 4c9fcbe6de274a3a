/*
 * Plays one video with the Tencent TVK player, overlays scrolling danmaku comments and drives
 * everything from remote-control keys. onCreate reads the video id and type from the intent, loads
 * that row from the local video tables and records it in History. If it loads, initPlayer builds
 * the controls, reads preferences, registers the push receiver and reports the page view.
 * setupPlayback then sets the aspect ratio, prepares danmaku, schedules timer tasks and opens the
 * stream through setPlayerListeners and startPlay. One daemon Timer runs every scheduled task, and
 * onDestroy cancels it along with the tasks, releases the player and unregisters both receivers.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;
import com.teltaria.esportsgo.liveroom.PushReceiver;
import com.teltaria.esportsgo.liveroom.VideoDbHelper;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class MediaPlayerActivityTencent extends Activity {
    /**
     * Filled only by loadIntentData from the database row; the rest of the activity reads id,
     * type, title and txVid from it.
     */
    com.teltaria.esportsgo.videolist.VideoInfo videoInfo;
    private TVK_PlayerVideoView videoView;
    /**
     * One state per sidebar button, indexed like optionValues and the button tags 0–5: index 0 is
     * danmaku on (0) or off (1), index 1 mirrors lineIndex and index 4 holds ratioMode.
     */
    int[] buttonStates;
    com.teltaria.esportsgo.liveroom.LiveRoomParser playbackReporter;
    /**
     * True only when loadIntentData found the row; when false, no player is built and any key
     * closes the screen.
     */
    private boolean videoLoaded;
    private EsportsRequestManager chatClient;
    private LinearLayout controllerLayout;
    private TextView currentPositionText, durationText;
    TextView adTimerText;
    TimerTask progressTask;
    private TimerTask hideControllerTask, speedTask;
    TimerTask hideBarTask, rangeTask, extraTask, statusTask;
    android.content.res.Resources resources;
    View focusView;
    IDanmakuView danmakuView;
    com.teltaria.esportsgo.videolist.VideoDao videoDao;
    private PushReceiver notificationReceiver;
    LinearLayout buttonMenu;
    View loadingView, pauseIcon, exitDialog;
    ArrayList lineList;
    /**
     * Daemon timer shared by every TimerTask field; onDestroy cancels it and sets it to null, and
     * each scheduling method checks it for null first.
     */
    Timer timer;
    TVK_IMediaPlayer mediaPlayer;
    SeekBar seekBar;
    boolean paused, danmuEnabled = true;
    View.OnFocusChangeListener focusListener = new ButtonFocusListener(this);
    View.OnClickListener clickListener = new MediaPlayerControlClickListener(this);
    boolean flag = true;
    PlayerHandler handler = new PlayerHandler(this, this);
    long startTime = 0;
    /**
     * Labels for the sidebar options, parallel to buttonStates; entries for index 4 line up with
     * setScreenRatio cases 0–3.
     */
    String[][] optionValues = {{"开", "关"}, {"高清", "标清"}, {}, {}, {"全屏", "16:9", "4:3", "原始比例"}, {}};
    /**
     * Selects the stream: 0 opens or switches to "shd", 1 to "hd", both in startPlay and in
     * refresh.
     */
    int lineIndex;
    /**
     * Start position in milliseconds for demand videos, passed to seekTo at the end of
     * setupPlayback.
     */
    long resumePosition = 0;
    int ratioMode = 0;
    /**
     * Set when a key arrives before the video loaded; refresh then returns at once.
     */
    boolean finished;
    /**
     * Baseline for updateNetSpeed; both are replaced on every sample, so each reading covers only
     * the interval since the last one.
     */
    private long lastRxBytes = 0, lastSpeedTime = System.currentTimeMillis();
    boolean buffering;
    private LinearLayout buttonBar;
    private TVK_UserInfo userInfo = null;
    private TVK_PlayerVideoInfo playerVideoInfo = null;

    // 初始化播放器
    private void initPlayer() {
        // Sets flags, analytics and the player first because the later steps use mediaPlayer,
        // resources and the loaded preferences.
        ActivityTracker.getInstance().addActivity(this);
        // 保持屏幕不暗
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Talking Data
        TCAgent.onPageStart(this, videoInfo.id + "_" + videoInfo.title);
        //开始播放
        mediaPlayer = TVK_MediaPlayerFactory.createMediaPlayer(this, videoView);
        //退出对话框
        exitDialog = findViewById(R.id.video_exit_diag);
        // Created before registerPushReceiver, enterChatRoom and initDanmaku, all of which need
        // it.
        chatClient = new EsportsRequestManager(this);
        resources = getResources();
        // Must run before buttonStates is built, since index 0 comes from danmuEnabled and index 4
        // from ratioMode.
        loadPreferences();
        timer = new Timer(true);
        //按钮默认状态
        buttonStates = new int[]{danmuEnabled ? 0 : 1, 0, 0, 0, ratioMode, 0};
        //进度
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currentPositionText = (TextView) findViewById(R.id.player_current_position);
        durationText = (TextView) findViewById(R.id.player_duration);
        // Live streams have no position or seek bar, so only the duration label stays visible;
        // demand videos show both labels.
        if (videoInfo.type == VideoDao.TYPE_LIVE) {
            currentPositionText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        } else {
            currentPositionText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
        }
        controllerLayout = (LinearLayout) findViewById(R.id.player_controller);
        buttonMenu = (LinearLayout) findViewById(R.id.player_button_menu);
        pauseIcon = findViewById(R.id.player_pause);
        adTimerText = (TextView) findViewById(R.id.ad_timer);
        // The button bar is built after loadIntentData has set videoInfo, so button 5 can check
        // the Favourite table.
        initButtonBar();
        registerPushReceiver();
        enterChatRoom();
        // Last step: sets the ratio, prepares danmaku and the timers, then opens the stream.
        setupPlayback();
    }

    //开始播放
    private void startPlay(int type){
        // Called by setPlayerListeners with lineIndex, so every refresh or line switch opens the
        // stream again from scratch.
        Log.d("MediaPlayerActivity", "startPlay");
        userInfo = new TVK_UserInfo();
        playerVideoInfo = new TVK_PlayerVideoInfo();
        playerVideoInfo.setNeedCharge(true);
        //在这里设置用户的登录信息
        String cookie = ""; //TODO login cookie info
        String uin = "";   //TODO login uin
        userInfo.setLoginCookie(cookie);
        userInfo.setUin(uin);
        //设置需要播放的视频信息
        playerVideoInfo.setVid(videoInfo.txVid);
        playerVideoInfo.setCid(videoInfo.txVid);
        playerVideoInfo.setPlayType(2);
        // Registered on each call, replacing the earlier listener.
        mediaPlayer.setOnNetVideoInfoListener(new DefinitionLogListener(this));
        String defn = "";
        // type 0 asks for "shd", any other value asks for "hd"; refresh uses the same mapping with
        // switchDefinition.
        if(type == 0){
            defn = "shd";
        }else{
            defn = "hd";
        }
        mediaPlayer.openMediaPlayer(this, userInfo, playerVideoInfo, defn, 0, 0 );
    }
    // 显示播放位置(分钟, 秒)
    void showPosition(long pos) {
        // Converts milliseconds to minutes and zero-padded seconds, e.g. 75000 gives s = 15 and
        // "1:15", 65000 gives "1:05"; minutes are not wrapped into hours, so 3725000 shows
        // "62:05".
        long s = pos/1000%60;
        String ss = s > 9 ? String.valueOf(s) : "0"+String.valueOf(s);
        currentPositionText.setText(String.valueOf(pos/1000/60)+":"+ss);
    }

    // 保存观看记录
    void saveHistory(String table) {
        ContentValues values = new ContentValues();
        // If the video is already listed, its row is deleted and inserted again so it becomes the
        // newest entry; otherwise, once 15 or more rows exist, deleteTopHistory trims the table
        // before the insert.
        Cursor c = videoDao.queryByFields(videoInfo.id, videoInfo.type, table, "VideoId", "Type");
        int existing = c.getCount();
        c.close();
        if (existing != 0)
            videoDao.deleteByVideoAndType(videoInfo.id, videoInfo.type, table);
        else {
            Cursor all = videoDao.queryTable(table);
            int total = all.getCount();
            all.close();
            if (total >= 15)
                videoDao.deleteTopHistory(table);
        }
        values.put("VideoId", videoInfo.id);
        values.put("Type", videoInfo.type);
        videoDao.insert(values, table);
    }

    // 刷新播放
    void refresh(boolean checkSubStream) {
        Log.d("MediaPlayerActivity", "refresh");
        // A key press before loading sets finished, so no reload starts on a closing screen.
        if (finished) return;
        pauseIcon.setVisibility(View.INVISIBLE);
        danmakuView.pause();
        // Live videos with a known line list toggle lineIndex 0↔1 when asked and more than one
        // line exists, then reopen the stream; demand videos, or live without a list, switch
        // definition in place.
        if (videoInfo.type == VideoDao.TYPE_LIVE && lineList != null) {
            if (checkSubStream && lineList.size() > 1) {
                // 切换码流
                lineIndex = (lineIndex == 0 ? 1 : 0);
                buttonStates[1] = lineIndex;
            }
            // Re-registers all listeners and calls startPlay(lineIndex), which opens the chosen
            // stream again.
            setPlayerListeners();
        } else {
            // 切换清晰度
            if (lineIndex == 0) {
                switchDefinition("shd");
            } else {
                switchDefinition("hd");
            }
        }
    }

    // 显示或隐藏播放控制界面
    final void showController(boolean show, boolean autoHide) {
        if (show) {
            controllerLayout.setVisibility(View.VISIBLE);
            // Any pending hide is cancelled first, so a new show restarts the 5-second countdown
            // instead of stacking tasks.
            if (hideControllerTask != null) {
                hideControllerTask.cancel();
                hideControllerTask = null;
            }
            // When autoHide is false the controller stays until something hides it explicitly, as
            // after pausing.
            if (autoHide && timer != null && hideControllerTask == null) {
                hideControllerTask = new HideControlsTask(this);
                timer.schedule(hideControllerTask, 5000);
            }
        } else {
            controllerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 设置播放界面比例
    void setScreenRatio(int index) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int targetWidth = 0, targetHeight = 0;
        switch (index) {
            // 全屏
            case 0:
                // -1 equals MATCH_PARENT, so both sides fill the parent.
                targetWidth = -1;
                targetHeight = -1;
                break;
            // 16:9
            case 1:
                targetWidth = -1;
                // The division runs first, e.g. width 1920 gives 9 × 120 = 1080; width 1366 gives
                // 9 × 85 = 765.
                targetHeight = 9 * (metrics.widthPixels / 16);
                break;
            // 4:3
            case 2:
                // Height 1080 gives 4 × 360 = 1440 px wide, with full height.
                targetWidth = 4 * (metrics.heightPixels / 3);
                targetHeight = -1;
                break;
            // 原始比例
            case 3:
                // Before the video size is known the view gets 0 × 0; any index outside 0–3 also
                // falls through with 0 × 0.
                if (mediaPlayer.getVideoHeight() == 0 || mediaPlayer.getVideoWidth() == 0) {
                    targetWidth = 0;
                    targetHeight = 0;
                    break;
                }
                // Fits the source ratio: a 640×480 video on 1920×1080 gives 1080×640/480 = 1440 <
                // 1920, so width 1440 and full height; a wider source fills the width and computes
                // the height instead.
                if (metrics.heightPixels * mediaPlayer.getVideoWidth() /
                        mediaPlayer.getVideoHeight() < metrics.widthPixels) {
                    targetWidth = metrics.heightPixels * mediaPlayer.getVideoWidth() /
                            mediaPlayer.getVideoHeight();
                    targetHeight = -1;
                }
                else {
                    targetHeight = metrics.widthPixels * mediaPlayer.getVideoHeight() /
                            mediaPlayer.getVideoWidth();
                    targetWidth = -1;
                }
                break;
        }
        // Gravity.CENTER keeps the reduced view centred in the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                targetWidth, targetHeight, Gravity.CENTER);
        videoView.setLayoutParams(layoutParams);
    }

    // 发送弹幕
    void sendDanmaku(String text) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        Log.d("MediaPlayerActivity", "danmaku = " + danmaku);
        if (danmaku != null) {
            danmaku.text = text;
            danmaku.padding = 5;
            danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
            // Scheduled 200 ms ahead of the danmaku clock so it enters right after being added; it
            // scrolls right to left for 17 seconds.
            danmaku.time = danmakuView.getCurrentTime() + 200;
            danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_30PX);
            danmaku.textColor = 0xffffffff;
            danmaku.textShadowColor = 0xff888888;
            danmaku.isLive = true;
            danmaku.duration = new Duration(17000);
            danmakuView.addDanmaku(danmaku);
        } else {
            // 创建弹幕失败, 发送通知
            Log.d("MediaPlayerActivity", "BaseDanmaku created fail, danmuStatus =" + flag);
            // Message 5 goes to PlayerHandler to report the failed creation.
            handler.sendEmptyMessage(5);
        }
    }

    // 显示或隐藏按钮条
    final void showButtonBar(boolean show, boolean autoHide) {
        if (show) {
            buttonBar.setVisibility(View.VISIBLE);
            if (autoHide)
                scheduleHideBar();
        } else {
            // Hiding the bar also hides the option submenu, so a later show never reopens a stale
            // menu.
            buttonMenu.setVisibility(View.INVISIBLE);
            buttonBar.setVisibility(View.INVISIBLE);
        }
    }

    // 加载传入的视频信息
    private boolean loadIntentData() {
        Bundle b = getIntent().getExtras();
        // Type picks the table: TYPE_DEMAND reads DemandVideo, any other type reads LiveVideo.
        int videoId = b.getInt("Id");
        videoInfo = new com.teltaria.esportsgo.videolist.VideoInfo();
        videoInfo.type = b.getInt("Type");
        String table = videoInfo.type == VideoDao.TYPE_DEMAND ? "DemandVideo" : "LiveVideo";
        videoDao = new com.teltaria.esportsgo.videolist.VideoDao(this);
        Cursor cursor = null;
        try {
            cursor = videoDao.getRowById(videoId, table);
            // No row means no playback; onCreate then shows only the close icon.
            if (cursor.getCount() == 0)
                return false;
            // The two tables name their columns differently, so VideoId falls back to Id and
            // Viewer to Online.
            int idIndex =
                    cursor.getColumnIndex("VideoId");
            if (idIndex == -1)
                idIndex = cursor.getColumnIndex("Id");
            videoInfo.id = cursor.getInt(idIndex);
            videoInfo.title = cursor.getString(cursor.getColumnIndex("Title"));
            videoInfo.txVid = cursor.getString(cursor.getColumnIndex("TxVid"));
            int onlineIndex = cursor.getColumnIndex("Viewer");
            if (onlineIndex == -1)
                onlineIndex = cursor.getColumnIndex("Online");
            videoInfo.viewers = cursor.getInt(onlineIndex);
            videoInfo.tagName = videoDao.getTagName(videoInfo.id, videoInfo.type);

            // 点播读取时长和日期, 直播读取主播昵称
            if (videoInfo.type == VideoDao.TYPE_DEMAND) {
                videoInfo.subtitle = cursor.getString(cursor.getColumnIndex("Duration"));
                videoInfo.date = cursor.getString(cursor.getColumnIndex("Date"));
            } else {
                videoInfo.subtitle = cursor.getString(cursor.getColumnIndex("NickName"));
            }

            // 获取二维码地址
            int index = cursor.getColumnIndex("QrUrl");
            if (index > -1)
                videoInfo.qrUrl = cursor.getString(index);

            // History is written only after a full successful read.
            saveHistory("History");
            return true;
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    // 继续播放
    final void resumePlay() {
        // Restarts both the video and the player's danmu feed; the on-screen danmaku view is shown
        // again only if it exists.
        paused = false;
        mediaPlayer.start();
        mediaPlayer.startPlayDanmu();
        if (danmakuView != null)
            danmakuView.show();
    }

    // 切换清晰度
    final void switchDefinition(String definition) {
        // The loading view is shown here and the bar hidden, so the sidebar is gone while the new
        // definition loads.
        loadingView.setVisibility(View.VISIBLE);
        mediaPlayer.switchDefinition(definition);
        showButtonBar(false, false);
    }

    private void setupPlayback() {
        // Applies the saved ratio before the video size is known; case 3 then gets 0 × 0 until it
        // is applied again.
        setScreenRatio(ratioMode);
        initDanmaku();
        // The speed task starts right away and repeats every 3 seconds; see scheduleSpeedUpdate.
        if (videoLoaded) {
            // 显示网速
            scheduleSpeedUpdate();
        }
        setPlayerListeners();
        // Both checks post messages to PlayerHandler through their tasks.
        if (timer != null) {
            // Like the other player: the play-error check (message 2) once, 10 s after a live
            // stream starts; the loading-background check (message 3) after 3 s, then every second.
            if (videoInfo.type == VideoDao.TYPE_LIVE) {
                rangeTask = new PlayErrorCheckTask2(this);
                timer.schedule(rangeTask, 10000);
            }
            statusTask = new LoadingHideTask2(this);
            timer.schedule(statusTask, 3000, 1000);
        }
        // Only demand videos seek to resumePosition; live streams start at the live edge.
        if (videoInfo.type == VideoDao.TYPE_DEMAND) {
            mediaPlayer.seekTo((int) resumePosition);
        }
    }

    // 设置播放器回调并开始播放
    final void setPlayerListeners() {
        // A fresh listener set is installed on every call before startPlay, so a refresh never
        // keeps handlers from the earlier stream.
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
        mediaPlayer.setOnVideoPreparedListener(new PlayerPreparedListener(this));
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener2(this));
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
        mediaPlayer.setOnPreAdListener(new PreAdListener(this));
        startPlay(lineIndex);
    }

    // 更新视频总时间
    final void updateDuration() {
        // A duration of 0 leaves the label unchanged; 3725000 ms shows "/62:05", with the slash
        // joining it to the position text.
        long duration = mediaPlayer.getDuration();
        if (duration != 0) {
            long ds = duration / 1000 % 60;
            String dstr = ds < 10 ? "0" + String.valueOf(ds) : String.valueOf(ds);
            durationText.setText("/" + String.valueOf(duration / 1000 / 60) + ":" + dstr);
        }
    }

    // 暂停播放
    private void pausePlay() {
        // Pausing also stops the player's danmu feed; resumePlay undoes both.
        mediaPlayer.pause();
        mediaPlayer.stopPlayDanmu();
    }

    // 释放播放器
    private void releasePlayer() {
        // Setting the field to null lets updateNetSpeed, which reads it from the timer thread,
        // skip the position lookup after release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 一段时间后隐藏按钮条
    final void scheduleHideBar() {
        // Cancelling first keeps at most one pending hide, so each call restarts the full
        // 20-second delay.
        if (hideBarTask != null) {
            hideBarTask.cancel();
            hideBarTask = null;
        }
        if (timer != null && hideBarTask == null) {
            hideBarTask = new DismissPanelTask(this);
            timer.schedule(hideBarTask, 20000);
        }
    }

    // 每3秒更新一次网速
    private void scheduleSpeedUpdate() {
        // Replaces any running speed task; the new one fires at once, then every 3000 ms.
        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }
        if (timer != null) {
            speedTask = new NetSpeedTask(this);
            timer.schedule(speedTask, 0, 3000);
        }
    }

    // 初始化按钮条
    private void initButtonBar() {
        LinearLayout.LayoutParams buttonParam, lineParam;
        buttonBar = (LinearLayout) findViewById(R.id.player_button_bar);
        // Six buttons with a separator after each of the first five, giving 11 children in the
        // bar.
        for (int i = 0; i < 6; i++) {
            // 按钮背景
            FrameLayout button = new FrameLayout(this);
            ImageView buttonFocusBg = new ImageView(this);
            // Every button's focus image shares the same id; findViewById on a single button then
            // finds that button's own image.
            buttonFocusBg.setId(R.id.button_foucs_bg);
            buttonFocusBg.setImageResource(R.drawable.video_sidebar_focus);
            buttonFocusBg.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams bgParams =
                    new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_151PX),resources.getDimensionPixelSize(R.dimen.DIMEN_51PX), Gravity.CENTER);
            button.addView(buttonFocusBg, bgParams);
            // 按钮文字
            TextView buttonName = new TextView(this);
            buttonName.setText(2131099695 + i);
            buttonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.DIMEN_25PX));
            buttonName.setTypeface(null, Typeface.BOLD);
            buttonName.setTextColor(0xffffffff);
            FrameLayout.LayoutParams textParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            button.addView(buttonName, textParams);
            // 收藏状态图标
            if (i == 5 && videoInfo != null) {
                ImageView favourite = new ImageView(this);
                favourite.setId(R.id.favourite_icon);
                if (VideoDbHelper.hasVideoRecord(videoDao, videoInfo.id, videoInfo.type, "Favourite"))
                    favourite.setImageResource(R.drawable.favourite);
                else
                    favourite.setImageResource(R.drawable.infavourite);
                button.addView(favourite, new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_37PX),resources.getDimensionPixelSize(R.dimen.DIMEN_36PX), Gravity.CENTER_VERTICAL));
            }
            button.setOnFocusChangeListener(focusListener);
            // The tag is the button's position 0–5, matching the buttonStates and optionValues
            // indices.
            button.setTag(i);
            button.setOnClickListener(new SidebarItemClickListener(this));
            button.setFocusable(true);
            buttonParam = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_152PX), resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
            buttonBar.addView(button, buttonParam);
            // 分隔线
            if (i < 5) {
                ImageView line = new ImageView(this);
                line.setImageResource(R.drawable.player_line2);
                lineParam = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.DIMEN_2PX), resources.getDimensionPixelSize(R.dimen.DIMEN_60PX));
                buttonBar.addView(line, lineParam);
            }
        }
        // 确认退出
        View buttonView = findViewById(R.id.video_confirm_button);
        // The exit dialog's confirm button gets ExitClickListener and its cancel button gets
        // ReplayClickListener.
        buttonView.setOnFocusChangeListener(new ConfirmFocusListener(this));
        buttonView.setOnClickListener(new ExitClickListener(this));
        // 取消退出
        buttonView = findViewById(R.id.video_cancel_button);
        buttonView.setOnFocusChangeListener(new CancelFocusListener(this));
        buttonView.setOnClickListener(new ReplayClickListener(this));
    }

    private void initDanmaku() {
        Log.d("MediaPlayerActivity", "initDanmaku， danmuSwitch = " + danmuEnabled);
        danmakuView = (IDanmakuView) findViewById(R.id.danmaku);
        // The show or hide follows the saved Danmu preference before the view is prepared.
        if (danmuEnabled)
            danmakuView.show();
        else
            danmakuView.hide();
        if (danmakuView != null) {
            DanmakuParserImpl parser = new DanmakuParserImpl(this);
            danmakuView.setCallback(new DanmakuDrawCallback2(this));
            // Prepares with DanmakuParserImpl and turns on the drawing cache; live videos then
            // also connect to chat for viewer counts.
            danmakuView.prepare(parser);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
            if (videoInfo.type == VideoDao.TYPE_LIVE)
                connectChat();
        }
    }

    // 连接聊天服务器
    private void connectChat() {
        Log.d("MediaPlayerActivity", "Connect to chat server");
        chatClient.setRoomCallback(new ChatRoomInfoListener(this));
        // The room callback is set before the request, so the reply finds a listener.
        chatClient.requestViewerCount(videoInfo.uid);
    }

    // 读取设置
    private void loadPreferences() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults give full screen (Ratio 0) with danmaku on when nothing is saved.
        ratioMode = settings.getInt("Ratio", 0);
        danmuEnabled = settings.getBoolean("Danmu", true);
    }

    // 注册推送接收器
    private void registerPushReceiver() {
        notificationReceiver = new PushReceiver();
        notificationReceiver.setListener(new RoomMessageListener(this));
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the three push actions, limited by category to broadcasts aimed at this
        // package; onDestroy unregisters it.
        intentFilter.addAction("cn.jpush.android.intent.REGISTRATION");
        intentFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intentFilter.addCategory(getPackageName());
        registerReceiver(notificationReceiver, intentFilter);
    }

    private void enterChatRoom() {
        // Reports one page view for this video id and type.
        chatClient.sendVideoPageView(videoInfo.id, videoInfo.type);
    }

    // 计算网速并通知界面
    final void updateNetSpeed() {
        long nowRxBytes = TrafficStats.getTotalRxBytes();
        long nowTime = System.currentTimeMillis();
        // kB/s over the elapsed interval, e.g. 3145728 bytes in 3000 ms gives 3145728 × 1000 /
        // 3000 / 1024 = 1024.
        long speed = (nowRxBytes - lastRxBytes) * 1000 / (nowTime - lastSpeedTime) / 1024;
        lastSpeedTime = nowTime;
        lastRxBytes = nowRxBytes;
        long nowPos = 0;
        TVK_IMediaPlayer player = mediaPlayer;
        if (player != null) {
            // Readings above 1.7 billion are treated as 0 and only logged, so they never reach the
            // handler.
            nowPos = player.getCurrentPostion();
            if (nowPos > 1700000000)
                nowPos = 0;
        }
        Message msg = handler.obtainMessage();
        msg.what = 6;
        Log.d("MediaPlayerActivity",
                "speed Task nowPos = " + nowPos + "currentPos = " + resumePosition);
        // Below 1024 it shows kB/s, e.g. "512 kB/s"; up to 99999 it shows MB/s, so 1024 gives
        // "1.00 MB/s"; from 100000 up obj is null. PlayerHandler gets it as message 6.
        msg.obj = speed < 1024 ? String.valueOf(speed) + " kB/s" :
                speed < 100000 ? String.format("%.2f", speed / 1024f) + " MB/s" : null;
        Log.d("MediaPlayerActivity", "netSpeed = " + speed);
        handler.sendMessage(msg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // With no video, the first key event of any kind closes the activity.
        if (!videoLoaded) {
            finish();
            finished = true;
            return true;
        }
        // The main branch handles only key-down presses while the bar and exit dialog are hidden.
        if (buttonBar.getVisibility() == View.INVISIBLE && action == KeyEvent.ACTION_DOWN && exitDialog.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 退出
                exitDialog.setVisibility(View.VISIBLE);
                View buttonView = findViewById(R.id.video_cancel_button);
                buttonView.requestFocus();
                buttonView.setVisibility(View.VISIBLE);
                return true;
            }
            // Select and enter are swallowed while an ad plays; other keys fall through to the
            // default handling.
            if (mediaPlayer.isPlayingAD() && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                return true;
            } else {
                if (!mediaPlayer.isPlayingAD()) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && danmakuView != null) {
                        // Pausing seeks 1 ms ahead, freezes the danmaku and shows the current
                        // position with a controller that does not hide by itself; the resume path
                        // hides it again.
                        if (mediaPlayer.isPlaying()) {
                            pausePlay();
                            mediaPlayer.seekTo((int) mediaPlayer.getCurrentPostion() + 1);
                            danmakuView.pause();
                            pauseIcon.setVisibility(View.VISIBLE);
                            //暂停后要显示时间
                            showPosition(mediaPlayer.getCurrentPostion());
                            showController(true, false);
                            pauseIcon.bringToFront();
                            return true;
                        } else {
                            resumePlay();
                            danmakuView.resume();
                            pauseIcon.setVisibility(View.INVISIBLE);
                            showController(false, false);
                            return true;
                        }
                        //快进15秒
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Seeking applies only to demand videos with a known duration; live video
                        // right presses fall through to super.
                        if (videoInfo.type == VideoDao.TYPE_DEMAND && mediaPlayer.getDuration() > 0) {
                            long nowPos = mediaPlayer.getCurrentPostion();
                            long maxPos = mediaPlayer.getDuration();
                            long increaseNowPos = nowPos + 15 * 1000;
                            //播放视频时快进15秒
                            if (increaseNowPos < maxPos) //保证不越界
                            {
                                mediaPlayer.seekTo((int) (increaseNowPos));
                                if (danmuEnabled && danmakuView != null)
                                    danmakuView.show();
                                // Progress uses whole seconds, e.g. max 100, new position 30000 of
                                // 120000 ms gives 100 × 30 / 120 = 25.
                                seekBar.setProgress((int) (seekBar.getMax() * (increaseNowPos / 1000) / (mediaPlayer.getDuration() / 1000)));
                                showPosition(increaseNowPos);
                            }
                            showController(true, true);
                            return true;
                        }
                        //后退15秒
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (videoInfo.type == VideoDao.TYPE_DEMAND && mediaPlayer.getDuration() > 0) {
                            long nowPosition = mediaPlayer.getCurrentPostion();
                            long decreaseNowPos = nowPosition - 15 * 1000;
                            //保证不越界
                            if (decreaseNowPos > 0) {
                                mediaPlayer.seekTo((int) (decreaseNowPos));
                                if (danmuEnabled && danmakuView != null)
                                    danmakuView.show();
                                seekBar.setProgress((int) (seekBar.getMax() * (decreaseNowPos / 1000) / (mediaPlayer.getDuration() / 1000)));
                                showPosition(decreaseNowPos);
                            }
                            showController(true, true);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // Menu swaps the controller for the sidebar, which hides after 20 seconds;
                        // for live it first sets the position text to 0:00.
                        showController(false, false);
                        if (videoInfo.type == VideoDao.TYPE_LIVE) {
                            showPosition(0);
                        }
                        showButtonBar(true, true);
                        return true;
                    }
                }
            }
        } else if (buttonBar.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            //处理多级菜单的返回按钮的响应
            if (buttonMenu.getVisibility() == View.VISIBLE) {
                buttonMenu.setVisibility(View.INVISIBLE);
                return true;
            }
            showButtonBar(false, false);
            findViewById(R.id.player_qr).setVisibility(View.INVISIBLE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_tencnet);
        // Must run first: videoLoaded decides whether a player is built, and initPlayer reads
        // videoInfo.
        videoLoaded = loadIntentData();
        loadingView = findViewById(R.id.loading);
        // Registered before the load check, so onDestroy can unregister it on both paths.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(systemDialogReceiver, filter);
        if (!videoLoaded) {
            ((ImageView) findViewById(R.id.video_liveroom_close)).setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            // The video view must be found before initPlayer, because createMediaPlayer binds the
            // player to it.
            videoView = (TVK_PlayerVideoView) findViewById(R.id.surface_view);
            initPlayer();
            ((TextView)findViewById(R.id.player_title)).setText(videoInfo.title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page with the same id_title key that initPlayer used to start it.
        TCAgent.onPageEnd(this, videoInfo.id + "_" + videoInfo.title);
        releasePlayer();

        if (playbackReporter != null) {
            playbackReporter.stop();
            playbackReporter = null;
        }
        // The timer is cancelled before the individual tasks, so no task runs again during
        // teardown.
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
        if (hideBarTask != null) {
            hideBarTask.cancel();
            hideBarTask = null;
        }
        if (rangeTask != null) {
            rangeTask.cancel();
            rangeTask = null;
        }
        if (statusTask != null) {
            statusTask.cancel();
            statusTask = null;
        }
        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }
        if (extraTask != null) {
            extraTask.cancel();
            extraTask = null;
        }
        if (videoInfo.type == VideoDao.TYPE_LIVE && playbackReporter != null)
            playbackReporter.stop();
        // Marked paused so anything that reads the flag after destruction sees playback as
        // stopped.
        paused = true;

        if (notificationReceiver != null)
            unregisterReceiver(notificationReceiver);
        if (systemDialogReceiver != null)
            unregisterReceiver(systemDialogReceiver);
    }

    /**
     * Built as a field initializer so it exists before onCreate registers it.
     */
    private final BroadcastReceiver systemDialogReceiver = new SystemDialogReceiver(this);


}
