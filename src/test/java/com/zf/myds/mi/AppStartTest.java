/*
 * Checks the start chain run by the application class declared in the manifest. The first test
 * reads what attachBaseContext and onCreate left in the singletons. The second test waits for the
 * asynchronous init modules to set their applications, then counts registered receivers to show
 * each module ran once. It also checks that every SDK holder got the same application that
 * SdkGlobals keeps.
 */
package com.zf.myds.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.game.unitybridge.UnityGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.market.sdk.utils.AppGlobal;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import ad.bridge.core.AdBridge;
import app.asset.cache.InstallTimeTracker;
import ad.cache.PackageEventReceiver;
import app.core.sdk.CoreSdk;
import app.download.cache.DownloadCache;
import app.init.modules.DebugReceiverInit;
import app.remoteconfig.SplashManager;
import app.startup.core.StartupManager;
import app.util.SdkGlobals;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theManifestsApplicationRunsTheStartChain() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric creates the application from the manifest, so this checks that
        // UnityGameApplication is the class the manifest declares.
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

    /**
     * Counts the receivers of the given type among those the shadow recorded; isInstance also
     * counts subclasses of that type.
     */
    private static int registered(Application application, Class<? extends BroadcastReceiver> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(application).getRegisteredReceivers()) {
            count += type.isInstance(wrapper.broadcastReceiver) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theStartRunsEachSdkInitModuleOnce() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // the "async" modules run on a worker thread
        for (int i = 0; i < 250 && (CoreSdk.getApplication() == null || LandingPageSDK.getApplication() == null
                || DownloadCache.getInstance() == null); i++) {
            Thread.sleep(20);
        }
        // An extra 100 ms gives module work that continues after those fields are set time to
        // finish before the receivers are counted.
        Thread.sleep(100);
        // Exactly one of each receiver type is expected, because a module that ran twice would
        // register a second receiver.
        assertEquals(1, registered(application, PackageEventReceiver.class));
        assertEquals(1, registered(application, DebugReceiverInit.DebugReceiver.class));
        for (ShadowApplication.Wrapper wrapper : shadowOf(application).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof DebugReceiverInit.DebugReceiver) {
                // the consent and debug switches take broadcasts from this app alone
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // the modules get the application SdkGlobals keeps (the process's first)
        Application started = SdkGlobals.getApplication();
        assertSame(started, AppGlobal.getContext());
        assertSame(started, CoreSdk.getApplication());
        assertSame(started, LandingPageSDK.getApplication());
        assertTrue(DownloadCache.getInstance() != null);
    }
}
