/*
 * Persists ad play history in two private SharedPreferences files: one maps each creative id to
 * the time it last played, the other keeps a daily played count and the last play time. The first
 * getInstance call opens both and deletes creative records older than 24 hours, i.e. 86,400,000
 * ms. getPlayedAmount zeroes the count when the last play time is before today's local midnight,
 * so saveLastPlayTime must be called on plays for the count to survive that check.
 */
package com.tencent.ad.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ad.cache.StringUtils;

import java.util.Calendar;
import java.util.Map;

public class PlayedAdStore {
    private static PlayedAdStore instance = null;

    private SharedPreferences configPrefs;
    private SharedPreferences playedPrefs;

    private PlayedAdStore() {
    }

    public static synchronized PlayedAdStore getInstance() {
        if (instance == null) {
            instance = new PlayedAdStore();
            // StringUtils.appContext must be set before the first call, as both files are opened
            // from it.
            instance.configPrefs = StringUtils.appContext.getSharedPreferences("ads.service.AppConfiguration", Context.MODE_PRIVATE);
            instance.playedPrefs = StringUtils.appContext.getSharedPreferences("ads.service.PlayedAdList", Context.MODE_PRIVATE);
            // remove invalid records
            try {
                Map<String, ?> records = instance.playedPrefs.getAll();
                SharedPreferences.Editor editor = instance.playedPrefs.edit();
                long now = System.currentTimeMillis();
                for (Map.Entry<String, ?> entry : records.entrySet()) {
                    String key = entry.getKey();
                    // Every stored value is read as a Long; any exception stops the sweep before
                    // commit, so no record is removed in that call.
                    long timestamp = (Long) entry.getValue();
                    if (now - timestamp > 24 * 60 * 60 * 1000) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            } catch (Exception e) {
            }
        }
        return instance;
    }

    private void saveAmount(int amount) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putInt("ad_played_amount", amount);
        editor.commit();
    }

    /**
     * Returns 0 for a creative that has never been saved.
     */
    public long getPlayedTime(long creativeId) {
        String key = String.valueOf(creativeId);
        if (playedPrefs.contains(key)) {
            return playedPrefs.getLong(key, 0);
        } else {
            return 0;
        }
    }

    public int getPlayedAmount() {
        long lastTime = getLastPlayTime();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        // Last play yesterday at 23:00 and a call today at 08:00 puts start after lastTime, so the
        // stored count is zeroed and 0 returned; a lastTime of 0 always resets.
        if (start > lastTime) {
            saveAmount(0);
            return 0;
        }
        return configPrefs.getInt("ad_played_amount", 0);
    }

    public synchronized void savePlayedTime(long creativeId) {
        SharedPreferences.Editor editor = playedPrefs.edit();
        editor.putLong(String.valueOf(creativeId), System.currentTimeMillis());
        editor.commit();
    }

    public synchronized void increasePlayedAmount() {
        // No increment while AdConfig3 reports an ad as playing.
        if (!AdConfig3.getInstance().isPlayingAd()) {
            saveAmount(getPlayedAmount() + 1);
        }
    }

    public long getLastPlayTime() {
        return configPrefs.getLong("ad_played_last_time", 0);
    }

    public synchronized void saveLastPlayTime() {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putLong("ad_played_last_time", System.currentTimeMillis());
        editor.commit();
    }
}
