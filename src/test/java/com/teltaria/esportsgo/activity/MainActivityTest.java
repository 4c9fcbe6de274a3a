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

    @Test
    public void opensOnItsSplash() {
        MainActivity a = (MainActivity) new Host().start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_loading).getVisibility());
    }
}
