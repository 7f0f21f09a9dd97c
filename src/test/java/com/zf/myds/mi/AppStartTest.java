package com.zf.myds.mi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheApplicationFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.zf.myds.mi", app.getPackageName());
        assertEquals("Game", app.getString(R.string.app_name));
    }
}
