// Stand-in for the Tencent video player SDK (TVK): the TVK_IMediaPlayer implementation, playing
// through android.media.MediaPlayer. A vid is resolved by the stand-in backend:
// GET http://<host>/esports/tvk_getVinfo.action?vid=<vid>&defn=<defn>, host = the system property
// "esportsgo.server" (host:port) or "api.example", answering
// {"code":0,"data":{"vid":..,"url":..,"defn":..,"definitions":["shd","hd"]}}; any other code is an
// error. Where the answer of an open also names a pre-roll ad ("ad":{"url":..,"duration":ms}), that
// stream is prepared first (onPreAdPreparing, then onPreAdPrepared with the length), start() plays
// it with isPlayingAD true, and when it completes or its length has passed the video's own stream is
// prepared as without one (onVideoPrepared). No SDK danmaku. Every callback runs on the main looper.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Open, stop, release and endAd each raise generation, and the posted vinfo answer and the ad
 * timer act only while it keeps the value they captured, so late replies are dropped; the check
 * repeats after onNetVideoInfo, whose listener may reopen. A failed lookup reaches onError as
 * MODEL_VINFO with the code, -1 if none was read. Only the current MediaPlayer's events count.
 * While videoUrl is set, onPrepared reports the ad, the first start arms a timer of its length,
 * and the timer or completion, whichever comes first, calls endAd. A seek before preparation waits
 * in pendingSeek, which getCurrentPostion reports meanwhile.
 */
public class MediaPlayerManager implements TVK_IMediaPlayer, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    /** onError models: the vid could not be resolved; MediaPlayer failed. */
    static final int MODEL_VINFO = 101;
    static final int MODEL_PLAYER = 201;
    /** onInfo what: buffering starts, ends. */
    static final int INFO_BUFFERING_START = 21;
    static final int INFO_BUFFERING_END = 22;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private volatile MediaPlayer player;
    private volatile boolean prepared;
    private volatile boolean opened;
    /** A position asked for before prepared, or -1. */
    private volatile long pendingSeek = -1;
    /** Raised by every open, stop and release, so late answers of an earlier one are dropped. */
    private volatile int generation;
    private String vid;
    /** The video's own stream while a pre-roll ad is the one prepared or playing, else null. */
    private volatile String videoUrl;
    private long adLength;
    private boolean adStarted;

    private OnNetVideoInfoListener netVideoInfoListener;
    private OnErrorListener errorListener;
    private OnVideoPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private OnPreAdListener preAdListener;

    public MediaPlayerManager(Context context, TVK_PlayerVideoView videoView) {
        surfaceHolder = videoView != null ? videoView.getSurfaceHolder() : null;
        if (surfaceHolder != null)
            surfaceHolder.addCallback(this);
    }

    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
                                String definition, long startPosition, long skipEndPosition) {
        vid = videoInfo != null ? videoInfo.getVid() : null;
        opened = true;
        open(definition, startPosition > 0 ? startPosition : -1, true);
    }

    @Override
    public void switchDefinition(String definition) {
        long position = getCurrentPostion();
        open(definition, position > 0 ? position : -1, false);
    }

    /** Resolves the vid on a background thread, then plays the answer (its ad first, if preAd) on the main looper. */
    private void open(final String definition, long seek, boolean preAd) {
        releasePlayer();
        pendingSeek = seek;
        final int gen = generation;
        final String askedVid = vid;
        Thread thread = new Thread(() -> {
            TVK_NetVideoInfo info = new TVK_NetVideoInfo();
            String url = null, adUrl = null;
            long adDuration = 0;
            int code = -1;
            String detail;
            try {
                JSONObject answer = new JSONObject(requestVinfo(askedVid, definition));
                code = answer.optInt("code", -1);
                JSONObject data = answer.optJSONObject("data");
                if (code == 0 && data != null) {
                    url = data.optString("url", null);
                    JSONObject ad = data.optJSONObject("ad");
                    if (ad != null) {
                        adUrl = ad.optString("url", null);
                        adDuration = ad.optLong("duration");
                    }
                    JSONArray definitions = data.optJSONArray("definitions");
                    for (int i = 0; definitions != null && i < definitions.length(); i++)
                        info.getDefinitionList().add(new TVK_NetVideoInfo.DefnInfo(definitions.getString(i)));
                }
                detail = "vinfo code " + code;
            } catch (Exception e) {
                detail = String.valueOf(e);
            }
            String streamUrl = url, errorDetail = detail, preAdUrl = preAd ? adUrl : null;
            long preAdLength = adDuration;
            int errorCode = code;
            mainHandler.post(() -> {
                if (gen != generation)
                    return;
                if (streamUrl == null || streamUrl.length() == 0) {
                    notifyError(MODEL_VINFO, errorCode, 0, errorDetail);
                    return;
                }
                if (netVideoInfoListener != null)
                    netVideoInfoListener.onNetVideoInfo(this, info);
                if (gen != generation)
                    return;
                if (preAdUrl == null || preAdUrl.length() == 0) {
                    play(streamUrl);
                    return;
                }
                videoUrl = streamUrl;
                adLength = preAdLength;
                adStarted = false;
                if (preAdListener != null)
                    preAdListener.onPreAdPreparing(this);
                if (gen == generation)
                    play(preAdUrl);
            });
        }, "tvk-vinfo");
        thread.setDaemon(true);
        thread.start();
    }

    private static String requestVinfo(String vid, String definition) throws IOException {
        String host = System.getProperty("esportsgo.server");
        if (host == null || host.length() == 0)
            host = "api.example";
        URL url = new URL("http://" + host + "/esports/tvk_getVinfo.action?vid="
                + URLEncoder.encode(vid == null ? "" : vid, "UTF-8")
                + "&defn=" + URLEncoder.encode(definition == null ? "" : definition, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Created on the main looper, so MediaPlayer's events come there too. */
    private void play(String url) {
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(this);
        mp.setOnInfoListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnSeekCompleteListener(this);
        try {
            mp.setDataSource(url);
            if (surfaceReady)
                mp.setDisplay(surfaceHolder);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            notifyError(MODEL_PLAYER, -1, 0, String.valueOf(e));
        }
    }

    private void notifyError(int model, int what, int extra, String detail) {
        if (errorListener != null)
            errorListener.onError(this, model, what, extra, detail, null);
    }

    private void releasePlayer() {
        generation++;
        prepared = false;
        videoUrl = null;
        MediaPlayer mp = player;
        player = null;
        if (mp != null)
            mp.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player)
            return;
        prepared = true;
        if (videoUrl != null) {
            if (preAdListener != null)
                preAdListener.onPreAdPrepared(this, adLength);
            return;
        }
        long seek = pendingSeek;
        pendingSeek = -1;
        if (seek > 0)
            mp.seekTo((int) seek);
        if (preparedListener != null)
            preparedListener.onVideoPrepared(this);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        int info = what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? INFO_BUFFERING_START
                : what == MediaPlayer.MEDIA_INFO_BUFFERING_END ? INFO_BUFFERING_END : 0;
        return info != 0 && mp == player && infoListener != null && infoListener.onInfo(this, info, null);
    }

    /** Handled here, so MediaPlayer does not report completion after it. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            prepared = false;
            notifyError(MODEL_PLAYER, what, extra, "MediaPlayer error");
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player && videoUrl != null)
            endAd();
        else if (mp == player && completionListener != null)
            completionListener.onCompletion(this);
    }

    /** The ad is over: the video's own stream is prepared in its place. */
    private void endAd() {
        String url = videoUrl;
        releasePlayer();
        play(url);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == player && seekCompleteListener != null)
            seekCompleteListener.onSeekComplete(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null)
            player.setDisplay(holder);
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null)
            player.setDisplay(null);
    }

    @Override
    public void start() {
        MediaPlayer mp = player;
        if (prepared && mp != null && videoUrl != null && !adStarted) {
            adStarted = true;
            final int gen = generation;
            mainHandler.postDelayed(() -> {
                if (gen == generation)
                    endAd();
            }, adLength);
        }
        if (prepared && mp != null)
            mp.start();
    }

    @Override
    public void pause() {
        MediaPlayer mp = player;
        if (prepared && mp != null && mp.isPlaying())
            mp.pause();
    }

    @Override
    public void stop() {
        generation++;
        pendingSeek = -1;
        MediaPlayer mp = player;
        if (prepared && mp != null)
            mp.stop();
        prepared = false;
    }

    @Override
    public void release() {
        releasePlayer();
        opened = false;
        pendingSeek = -1;
    }

    /** Allowed while paused; before prepared the position waits. */
    @Override
    public void seekTo(int position) {
        MediaPlayer mp = player;
        if (prepared && mp != null)
            mp.seekTo(position);
        else
            pendingSeek = position;
    }

    /** The getters run on timer threads too: 0 when there is no prepared player, never a throw. */
    private long query(int what) {
        MediaPlayer mp = player;
        if (!prepared || mp == null)
            return 0;
        try {
            switch (what) {
                case 0: return mp.isPlaying() ? 1 : 0;
                case 1: return mp.getCurrentPosition();
                case 2: return mp.getDuration();
                case 3: return mp.getVideoWidth();
                default: return mp.getVideoHeight();
            }
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override public boolean isPlaying() { return query(0) != 0; }
    @Override public boolean isPlayingAD() { return videoUrl != null; }

    /** Before prepared: the waiting seek of an open player, else 0. */
    @Override
    public long getCurrentPostion() {
        long seek = pendingSeek;
        return prepared ? query(1) : seek > 0 && opened ? seek : 0;
    }

    @Override public long getDuration() { return query(2); }
    @Override public int getVideoWidth() { return (int) query(3); }
    @Override public int getVideoHeight() { return (int) query(4); }

    @Override public void startPlayDanmu() { }
    @Override public void stopPlayDanmu() { }
    @Override public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) { netVideoInfoListener = listener; }
    @Override public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }
    @Override public void setOnVideoPreparedListener(OnVideoPreparedListener listener) { preparedListener = listener; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { seekCompleteListener = listener; }
    @Override public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }
    @Override public void setOnInfoListener(OnInfoListener listener) { infoListener = listener; }
    @Override public void setOnPreAdListener(OnPreAdListener listener) { preAdListener = listener; }

    /** Called by ManagerReceiver on a connectivity change: keeps whether the network is up. */
    public void onConnectChanged(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        connected = info != null && info.isConnected();
    }

    private volatile boolean connected = true;
}
