package com.zf.myds.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.unitybridge.UnityGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.bridge.core.AdBridge;
import app.asset.cache.InstallTimeTracker;
import app.remoteconfig.SplashManager;
import app.startup.core.StartupManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theManifestsApplicationRunsTheStartChain() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof UnityGameApplication);
        assertEquals("com.zf.myds.mi", application.getPackageName());
        assertEquals("Game", application.getString(R.string.app_name));
        // attachBaseContext handed the application to the holder and started the registered StartupModule
        assertSame(application, AdBridge.shared().getApplication());
        assertSame(application, app.core.ContextProvider.shared().getContext());
        assertTrue(StartupManager.getShared().initialized);
        // onCreate loaded the splash config and started the install-time tracker
        assertTrue(SplashManager.getInstance().configLoaded);
        assertTrue(InstallTimeTracker.getInstanceMap().getSecondsSinceSessionStart() < 60);
        assertTrue(InstallTimeTracker.getInstanceMap().installTimeMillis > 0);
    }
}
