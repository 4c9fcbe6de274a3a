/*
 * Passes the update check response to AppUpdater with the settings screen as context, and ignores
 * page-load results.
 */
package com.teltaria.esportsgo.activity;

import com.teltaria.esportsgo.liveroom.AppUpdater;
import com.teltaria.esportsgo.liveroom.PageCallback;

class SettingsCallback implements PageCallback
{
    final GeneralSettingActivity activity;

    SettingsCallback(GeneralSettingActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onUpdateResult(String content)
    {
        AppUpdater.checkUpdate(activity, content, true);
    }

    @Override
    public void onPageLoaded(int pageNo, String content)
    {
        return;
    }

}
