/*
 * Runs video ad requests one at a time and reports the outcome to the loader's listener. preLoadAd
 * checks play mode and daily limits, and startRequest checks network, service switch and
 * frequency. It then hands the loader to a single-thread executor through DelayedTaskRunnable, and
 * requestAd waits for the result with a timeout. Starting a new request first cancels the loader
 * held in currentRequest and shuts down the previous executor, and requestAd clears currentRequest
 * when it finishes.
 */
package com.tencent.ad.stat;

import android.content.Context;

import com.tencent.ad.CachedResult;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.page.AdError;
import com.tencent.ad.page.AdEventListener;
import com.tencent.ad.page.AdRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdService {

  private static final AdService instance = new AdService();
  /**
   * The loader now in flight, or null. It is cancelled by cancelPending and cleared by
   * startRequest on rejection and by requestAd on completion.
   */
  VideoAdLoader currentRequest;
  private ExecutorService executor;

  private AdService() {
  }

  public static synchronized AdService getInstance() {
    return instance;
  }

  // 在单独线程中执行广告请求，超时或失败时回调错误
  static void requestAd(AdService service, VideoAdLoader loadTask) {
    // Each call gets its own executor, so a timed-out task is cancelled without blocking later
    // requests, and the finally block shuts the executor down.
    ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
    FutureTask task = new FutureTask<>(new AdParamsCallable(service, loadTask));
    AdListener listener = loadTask.getListener();
    AdError error = null;
    try {
      requestExecutor.execute(task);
      int timeout = AdConfig.getInstance().getAdRequestTimeout();
      if (timeout == -99) {
        timeout = AdConfig2.getInstance().getTotalTimeout();
      }
      // Waits at most the configured seconds, with a floor of 2. For example, a timeout of 1 or 0
      // waits 2 seconds.
      AdRequestParams response = (AdRequestParams) task.get(timeout >= 2 ? timeout : 2, TimeUnit.SECONDS);
      if (response != null) {
        if (listener != null) {
          listener.onAdReady(response);
        }
      } else {
        // A null result from the callable counts as a parse failure (502), not as success.
        error = new AdError(502,
            "ad request is successful, but no ad was returned due to problems such as xml parsing.");
      }
    } catch (InterruptedException e) {
      task.cancel(true);
      error = new AdError(504, "The ad request was unsuccessful due to network connectivity.");
    } catch (ExecutionException e) {
      task.cancel(true);
      if (e.getCause() instanceof AdRequestException) {
        error = ((AdRequestException) e.getCause()).getError();
      } else {
        error = new AdError(505, "Something happened wrong internally.");
      }
    } catch (TimeoutException e) {
      task.cancel(true);
      error = new AdError(205, "ad request is timeout, e.g. 5 seconds.");
    } catch (Throwable e) {
      AdReporter.reportException(e, "AdService requestAd");
    } finally {
      // Runs on every path, so currentRequest is cleared even when the wait times out or fails.
      service.currentRequest = null;
      requestExecutor.shutdown();
    }
    // Called after the finally block, so the listener sees the error only after the request slot
    // is cleared and the executor is shut down.
    if (error != null && listener != null) {
      listener.onAdError(error);
    }
  }

  private void cancelPending() {
    if (currentRequest != null) {
      currentRequest.cancel();
      currentRequest = null;
    }
    if (executor != null) {
      // shutdownNow interrupts a running DelayedTaskRunnable, and the executor field itself is not
      // reset.
      executor.shutdownNow();
    }
  }

  /**
   * Mode 1 and any unlisted mode return null. Mode 2 passes only when cache-video ads are enabled
   * and the device is on WiFi. Modes 3 and 4 always fail.
   */
  public AdError checkPlayMode(AdRequest request) {
    AdError error = null;
    if (request != null) {
      int playMode = request.getPlayMode();
      Logger.logDebugWithTag("AdService", "playMode: " + playMode);
      switch (playMode) {
      case 1:
        break;
      case 2:
        if (!AdConfig.getInstance().isCacheVideoAdEnabled() || !DeviceInfo.isWifi()) {
          error = new AdError(115, "no ad due to cache video.");
        }
        break;
      case 3:
        error = new AdError(116, "no ad due to operating closed.");
        break;
      case 4:
        error = new AdError(119, "no ad due to hot video.");
        break;
      }
    }
    return error;
  }

  public void preLoadAd(Context context, AdEventListener eventListener,
      AdRequest request) {
    Logger.logDebug("preLoadAd");
    StringUtils.init(context);
    AdInitializer.getInstance().init();

    // The session key is stored in AdConfig3 first, and the listener's device value then
    // overwrites it when a listener is given.
    if (request != null) {
      request.getStats().reset();
      request.setFullScreen(true);
      AdConfig3.getInstance().setAdUrl(request.getSessionKey());
    }
    if (eventListener != null) {
      AdConfig3.getInstance().setAdUrl(String.valueOf(eventListener.getDevice()));
    }
    CachedResult result = new CachedResult();
    result.setRequest(request);
    result.setTimestamp(System.currentTimeMillis());

    // Daily limits are checked only if the play mode passes. On either failure, no loader is
    // started and the error is stored in AdConfig3 as the cached result.
    AdError err = checkPlayMode(request);
    if (err == null) {
      err = checkAdLimits();
    }
    if (err != null) {
      result.setResult(err);
      AdConfig3.getInstance().setSelector(result);
    } else {
      VideoAdLoader loadTask = new VideoAdLoader(request);
      loadTask.setListener(new AdListenerWrapper(this, loadTask, result));
      startRequest(loadTask);
    }
  }

  public void startRequest(VideoAdLoader loadTask) {
    // Any earlier request is cancelled before this loader becomes current, so at most one request
    // is in flight.
    cancelPending();
    currentRequest = loadTask;
    AdError error = null;
    // Test users skip the network, switch and frequency checks entirely.
    if (!AdConfig2.getInstance().isTestUser()) {
      // 非WiFi且未允许所有网络时，不获取广告
      if (!DeviceInfo.isWifi() && !AdConfig2.getInstance().isAllNetworkAd()) {
        error = new AdError(112, "net status is not wifi.");
      } else if (!AdConfig2.getInstance().isAdEnabled()) {
        error = new AdError(111,
            "ad service has been set to false.");
      } else {
        int adType = loadTask.getRequest().getAdType();
        // Frequency control applies only to ad types 1 and 3.
        if ((adType == 1 || adType == 3)) {
          // 限制广告频次
          final long currentTimeMillis = System.currentTimeMillis();
          final long adPlayTime = AdConfig2.getInstance().getAdPlayTime();
          // Seconds since the last ad play. For example, with a frequency of 60 and a play 30
          // seconds ago, diffedTime is 30 and the request fails with 206. A play time in the
          // future gives a value of 0 or less and passes.
          long diffedTime = (currentTimeMillis - adPlayTime) / 1000;
          if (diffedTime > 0 && diffedTime < AdConfig2.getInstance().getFrequency()) {
            error = new AdError(206, "Frequency control.");
          }
        }
      }
    }

    if (error != null) {
      AdListener listener = loadTask.getListener();
      currentRequest = null; // clear
      if (listener != null) {
        listener.onAdError(error);
      }
    } else {
      // Shutting down right after execute lets the queued task still run, while refusing any
      // further tasks.
      executor = Executors.newSingleThreadExecutor();
      try {
        executor.execute(new DelayedTaskRunnable(this, loadTask));
      } catch (RejectedExecutionException e) {
        Logger.logError(e.getLocalizedMessage());
      } catch (Throwable e) {
        Logger.logError(e.getLocalizedMessage());
      }
      executor.shutdown();
    }
  }

  public void stop() {
    cancelPending();
  }

  /**
   * Checks the minimum interval before the daily count, so when both limits are hit, 603 is
   * returned. Either check is skipped when its setting is -99.
   */
  public AdError checkAdLimits() {
    int minAdInterval = AdConfig.getInstance().getMinAdInterval();
    int maxAdFrequencyPerDay = AdConfig.getInstance().getMaxAdFrequencyPerDay();
    int playedAmount = PlayedAdStore.getInstance().getPlayedAmount();
    long lastPlayTime = PlayedAdStore.getInstance().getLastPlayTime();
    long diff = System.currentTimeMillis() - lastPlayTime;
    Logger.logDebugWithTag("AdService",
        "PlayedAmount: " + playedAmount + " MinAdInterval: " + minAdInterval
            + " MaxAdFrequencyPerDay: " + maxAdFrequencyPerDay);
    // minAdInterval is in seconds and diff is in milliseconds. For example, with an interval of 30
    // and a play 10000 ms ago, 10000 < 30000 and 603 is returned.
    if (minAdInterval != -99 && diff > 0 && diff < minAdInterval * 1000) {
      return new AdError(603, "Minimum ad play interval not reached.");
    }
    if (maxAdFrequencyPerDay != -99 && playedAmount >= maxAdFrequencyPerDay) {
      return new AdError(601,
          "Maximum ad play frequency per day reached.");
    }
    return null;
  }
}
