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

    /** With no answer (the server unreachable), the home screen stays on its splash and shows the network error. */
    @Test
    public void opensOnItsSplash() {
        // Kept so the finally block can restore it for the other tests in the same JVM.
        String server = System.getProperty("esportsgo.server");
        System.setProperty("esportsgo.server", "127.0.0.1:1");
        try {
            Host host = new Host();
            MainActivity a = (MainActivity) host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
            View error = a.findViewById(R.id.loading_network_error);
            // Waits up to 5000 ms for the failed connection to surface as the error view.
            host.settleUntil(() -> error.getVisibility() == View.VISIBLE, 5000);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.splash).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.main_loading).getVisibility());
        } finally {
            System.setProperty("esportsgo.server", server);
        }
    }
}
