/*
 * Shows the about screen: it registers itself with the activity tracker, then fills the version
 * label with the setting_version string followed by the version name that the request manager
 * reports for this context.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.liveroom.EsportsRequestManager;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActivityTracker.getInstance().addActivity(this);

        TextView version_name = (TextView) findViewById(R.id.version_name);
        version_name.setText(getString(R.string.setting_version)
                + EsportsRequestManager.getVersionName(this));
    }
}
