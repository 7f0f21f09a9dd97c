/*
 * Clicks an ad built from JSON fields and checks which branch the interaction handler took. It
 * does so through the intent started on the application, the events the tracker recorded and, for
 * downloads, the request handed to the download manager. The tracker is an anonymous subclass that
 * only appends event names to a thread-safe list. Events and started activities can arrive after
 * onAdClick returns, so the results are polled with sleeps. Before each test the SDK's global
 * context is set to the Robolectric application, and the registered install clients are cleared.
 */
package adsdk.core.internal.common.impl.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import app.download.helper.InstallClientManager;
import app.tracking.AdMonitorTracker;
import app.util.SdkGlobals;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** A click takes the deeplink, package launch, landing page or download branch the ad's fields call for. */
@RunWith(RobolectricTestRunner.class)
public class AdInteractionHandlerTest {
    private Application app;
    /**
     * CopyOnWriteArrayList lets the tracker append from any thread while the test reads the list.
     */
    private final List<AdEvent> tracked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkGlobals.appContext = app;
        // The install client manager is a process-wide singleton, so clients registered in earlier
        // tests are removed here.
        InstallClientManager.getInstance().clients.clear();
    }

    private AdInteractionHandler<BaseAdInfo> handler() {
        // The overridden trackEvent records only the event name and ignores the ad data.
        AdMonitorTracker<BaseAdInfo> tracker = new AdMonitorTracker<BaseAdInfo>(app, "test") {
            @Override
            public void trackEvent(AdEvent eventName, BaseAdInfo adData) {
                tracked.add(eventName);
            }
        };
        return new AdInteractionHandler<>(app, tracker);
    }

    /**
     * Every ad has id 7, the key the click recorder is later queried with; the remaining fields
     * come in pairs, key then string value.
     */
    private static BaseAdInfo ad(String... keyValues) throws Exception {
        JSONObject json = new JSONObject().put("id", 7);
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        return new BaseAdInfo(json);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and returns null on timeout.
     * getNextStartedActivity removes the intent it returns, so each call sees only later starts.
     */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void deeplinkOpensTheLink() throws Exception {
        handler().onAdClick(ad("deeplink", "game://open/level"), null);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals("game://open/level", started.getDataString());
        // The event is checked after a short pause because it may be recorded after the activity
        // starts.
        Thread.sleep(100);
        assertTrue(tracked.contains(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK));
    }

    @Test
    public void installedAppIsLaunchedByPackage() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.adapp";
        // Installs the package and gives it a main activity with a MAIN/LAUNCHER filter, so the
        // package manager can resolve a launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.adapp", "com.example.adapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        // actionUrl is also set, and the installed package is expected to take precedence over the
        // download link.
        handler().onAdClick(ad("packageName", "com.example.adapp", "actionUrl", "http://127.0.0.1/a.apk"), null);
        Intent started = nextStarted();
        assertNotNull(started);
        // A launch intent can name its target through a component or through setPackage, so either
        // form is accepted.
        assertEquals("com.example.adapp", started.getComponent() != null
                ? started.getComponent().getPackageName() : started.getPackage());
        Thread.sleep(100);
        assertTrue(tracked.contains(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME));
    }

    @Test
    public void landingPageOpensTheWebPage() throws Exception {
        handler().onAdClick(ad("landingPageUrl", "https://127.0.0.1/page", "jumpTargetType", "web"), null);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(tracked.contains(AdEvent.APP_H5_LAUNCH_START));
        // The click is expected to be recorded under the ad's id 7.
        assertNotNull(adsdk.core.internal.common.impl.cache.AdClickRecorder.get(7));
    }

    @Test
    public void uninstalledAppIsDownloaded() throws Exception {
        AdInteractionHandler<BaseAdInfo> handler = handler();
        handler.onAdClick(ad("packageName", "com.example.notinstalled", "actionUrl", "http://127.0.0.1/app.apk"), null);
        // The download task is set asynchronously, so the field is polled for up to about 5 s.
        for (int i = 0; i < 100 && handler.downloadTask == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(handler.downloadTask);
        assertTrue(tracked.contains(AdEvent.APP_START_DOWNLOAD));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is expected, and its URI, looked up by the task's downloadId, must
        // equal the actionUrl.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://127.0.0.1/app.apk",
                shadowOf(downloads.getRequest(handler.downloadTask.downloadId)).getUri().toString());
    }
}
