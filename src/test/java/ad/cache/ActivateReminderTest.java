/*
 * Robolectric tests of the install reminder path and of CachedAd's time settings. startSdk runs
 * SdkGlobals.init and waits until a PackageEventReceiver is registered. installAndAnnounce
 * installs a package in the shadow package manager, hands the receiver a package-added intent and
 * advances the main looper. The first test checks that only an ad whose download started recently
 * leaves a reminder in AdCache; the second checks CachedAd's unit conversion and fallbacks.
 */
package ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ads.jsbridge.AdDownloadJsCallee;
import app.util.SdkGlobals;

@RunWith(RobolectricTestRunner.class)
public class ActivateReminderTest {
    private Application app;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared before init, so init begins with no stored context.
        SdkGlobals.appContext = null;
        SdkGlobals.init(app);
        // the init modules run on worker threads and the main looper
        for (int i = 0; i < 100 && !packageReceiverRegistered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("NetworkReceiverInit registers the package receiver", packageReceiverRegistered());
    }

    private boolean packageReceiverRegistered() {
        return packageReceiver() != null;
    }

    private PackageEventReceiver packageReceiver() {
        // Returns the first registered receiver that is a PackageEventReceiver, or null if there
        // is none yet.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageEventReceiver) {
                return (PackageEventReceiver) wrapper.getBroadcastReceiver();
            }
        }
        return null;
    }

    private static BaseAdInfo ad(long id, String packageName, String popStyle) throws Exception {
        // The parameters object holds the given popStyle, with popScene 1 and popExposedTime 5.
        return new BaseAdInfo().put("id", id).put("packageName", packageName).put("brand", "Example")
                .put("parameters", new JSONObject().put("popStyle", popStyle).put("popScene", "1")
                        .put("popExposedTime", "5"));
    }

    private void installAndAnnounce(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Installed first, so the package manager already knows the package when the receiver
        // hears of it.
        shadowOf(app.getPackageManager()).installPackage(info);
        // the receiver's actions and scheme are hidden strings (""), so no package broadcast reaches it in the app:
        // the broadcast is handed to the registered receiver
        packageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        // the manager gathers reminders for 300 ms, then queues them on a worker thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aPackageAddedWithinAnHourOfItsDownloadQueuesTheReminder_laterNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BaseAdInfo late = ad(1, "com.example.late", "A");
        // The download started two hours, 7,200,000 ms, before now.
        late.setDownloadStartTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        // Cached directly with the old start time, not through a download call.
        PopupReminderManager.getInstance().cacheAdInfo(late);
        installAndAnnounce("com.example.late");
        assertTrue("added outside the window: nothing pending", AdCache.isEmpty());

        // Starts the game package's download now, inside the one-hour window that the late ad is
        // outside of.
        new AdDownloadJsCallee(activity, null, ad(2, "com.example.game", "A")).downloadStart("com.example.game");
        installAndAnnounce("com.example.game");
        // Polls up to 100 times, 20 ms apart, since the reminder reaches the cache from a worker
        // thread.
        for (int i = 0; i < 100; i++) {
            try {
                if (!AdCache.isEmpty()) {
                    break;
                }
            } catch (ClassCastException midWrite) {
                // the list and its count go under one key (hidden strings are ""): read again
            }
            Thread.sleep(20);
        }
        // Exactly one reminder, the game's; the late ad added none.
        assertEquals("the reminder waits in the ad cache", 1, AdCache.getCount());
    }

    @Test
    public void cachedTimesAreSecondsWithDefaults_andThePopSceneIsZeroOrOne() {
        CachedAd ad = new CachedAd();
        // Defaults: 24 h (86,400,000 ms) for the install cache, 5 s for the pop exposure and 15 s
        // for its interval.
        assertEquals(24 * 60 * 60 * 1000L, ad.getInstallCacheTimeMillis());
        assertEquals(5000L, ad.getPopExposedTimeMillis());
        assertEquals(15000L, ad.getPopExposedIntervalTimeMillis());
        ad.setInstallCacheTime("60");
        ad.setPopExposedTime("x");
        ad.setPopExposedIntervalTime("-3");
        // Settings are in seconds, so "60" becomes 60,000 ms; a non-number ("x") or a negative
        // ("-3") leaves the default in place.
        assertEquals(60000L, ad.getInstallCacheTimeMillis());
        assertEquals(5000L, ad.getPopExposedTimeMillis());
        assertEquals(15000L, ad.getPopExposedIntervalTimeMillis());
        ad.setPopScene("1");
        // Scene "1" is kept as 1, while "2" falls back to 0.
        assertEquals(1, ad.getPopScene());
        ad.setPopScene("2");
        assertEquals(0, ad.getPopScene());
    }
}
