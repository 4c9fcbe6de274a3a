package com.teltaria.esportsgo.activity;

import android.content.Intent;
import android.view.View;

import com.teltaria.esportsgo.Host;
import com.teltaria.esportsgo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest {
    @BeforeClass
    public static void serve() {
        Host.serve();
    }

    /** With no answer yet (here: none at all), the home screen stays on its splash. */
    @Test
    public void opensOnItsSplash() {
        String server = System.getProperty("esportsgo.server");
        System.setProperty("esportsgo.server", "127.0.0.1:1");
        try {
            Host host = new Host();
            MainActivity a = (MainActivity) host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
            host.settle(500);
            assertEquals(View.VISIBLE, a.findViewById(R.id.splash).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.main_loading).getVisibility());
        } finally {
            System.setProperty("esportsgo.server", server);
        }
    }
}
