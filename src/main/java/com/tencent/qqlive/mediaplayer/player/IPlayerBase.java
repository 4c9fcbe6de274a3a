/*
 * Declares the contract for a media player backend: opening a URL with backup URLs and start
 * options, playback control (start, pause, stop, seek, release), output setup on an Android
 * SurfaceHolder, and queries on playback, buffering, audio and video properties. It holds no state
 * or behavior, so call order and return meanings are set by each implementation.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

public abstract interface IPlayerBase
{
  public abstract boolean enableHardwareDecode(boolean enable);

  public abstract int getAudioChannels();

  public abstract int getAudioSampleRate();

  public abstract int getAudioSessionId();

  public abstract String[] getAudioTracks();

  public abstract int getBufferPercent();

  public abstract long getBufferedPosition();

  public abstract long getCurrentPosition();

  public abstract String getCurrentUrl();

  public abstract int getDownloadSpeed();

  public abstract long getDuration();

  public abstract int getPlayerType();

  public abstract String[] getSupportedFormats();

  public abstract int getVideoFrameRate();

  public abstract int getVideoHeight();

  public abstract int getVideoRotation();

  public abstract int getVideoWidth();

  public abstract boolean hasFeature(int feature);

  public abstract boolean isBuffering();

  public abstract boolean isLive();

  public abstract boolean isPlaying();

  /**
   * Passes every start parameter in one call; the mode, type and position values are plain numbers
   * whose codes and units the interface does not fix.
   */
  public abstract void openUrl(String url, String[] backupUrls, int startMode, int playType, long startPosition, long skipEndPosition, boolean loop);

  public abstract void pause();

  public abstract void release();

  /**
   * Takes an int, while getCurrentPosition and getDuration return long, so callers narrow
   * positions before seeking.
   */
  public abstract boolean seekTo(int position);

  public abstract void setDisplay(SurfaceHolder surfaceHolder);

  public abstract void setLooping(boolean looping);

  public abstract void setOption(int option, String value);

  public abstract boolean setProperty(String key, String value);

  public abstract void setScreenOn(boolean screenOn);

  public abstract void setSurfaceSize(int width, int height);

  public abstract void setViewport(int x, int y, int width, int height, int viewWidth, int viewHeight);

  public abstract void start();

  public abstract void stop();
}
