/*
 * Robolectric tests of SdkBootstrap's module list: which modules it holds, which activity events
 * it forwards to them, and what init does. A Recorder implementing ModuleCallbacks is added to the
 * shared static list before each test and removed after it, so it never stays for another test.
 * The Recorder logs one word per callback, and each test compares that log with the calls it made.
 */
package ad.bridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.sdk.base.common.lifecycle.api.ModuleCallbacks;
import app.startup.core.StartupModule;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
    private final Recorder recorder = new Recorder();

    @Before
    public void register() {
        SdkBootstrap.getModules().add(recorder);
    }

    @After
    public void unregister() {
        SdkBootstrap.getModules().remove(recorder);
    }

    @Test
    public void theLoaderReadsBothRegistries() {
        int found = 0;
        for (Object module : SdkBootstrap.getModules()) {
            // Counts entries of any of the five module types; the recorder is of none of them, so
            // it adds nothing to the count.
            found += module instanceof StartupModule || module instanceof app.idcard.validation.PluginServiceImpl
                    || module instanceof app.sdk.core.LifecycleBridge || module instanceof app.ad.service.AdServiceImpl
                    || module instanceof sdk.analytics.AnalyticsServiceImpl ? 1 : 0;
        }
        assertEquals(5, found);
    }

    @Test
    public void activityEventsReachTheRegisteredModules() {
        // The recorder is already registered here. Yet neither the controller's own create and
        // resume nor its later pause and stop reach it: of the controller's steps, only the
        // destroy at the end shows in the log.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // as ActivityLifecycleObserver hands them on from the game activity's onCreate/onResume/onPause
        SdkBootstrap.onActivityCreate(activity);
        SdkBootstrap.onActivityResume(activity);
        SdkBootstrap.onActivityPause(activity);
        SdkBootstrap.dispatchActivityResult(activity, 7, Activity.RESULT_OK, null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3"));
        // The log gains no entry for the new intent; the check is only that it becomes the
        // activity's intent.
        SdkBootstrap.dispatchNewIntent(activity, link);
        controller.pause().stop().destroy();

        assertEquals("create resume pause result7 destroy", String.join(" ", recorder.events));
        assertSame(link, activity.getIntent());
    }

    @Test
    public void theSdkInitRunsEachModulesInitAndMarksTheHolderInitialized() {
        Application application = RuntimeEnvironment.getApplication();
        // init reaches the recorder as a single init call, without attach, create-app or warm.
        SdkBootstrap.init(application);
        assertEquals("init", String.join(" ", recorder.events));
        assertTrue(AdBridge.shared().isInitialized());
        // Resets the shared flag, so later tests start uninitialized.
        AdBridge.shared().setInitialized(false);
    }

    /**
     * Logs each callback as one word; an activity result is logged with its request code, so
     * request 7 gives result7.
     */
    static final class Recorder implements ModuleCallbacks {
        final List<String> events = new ArrayList<>();

        @Override public void applicationAttachBaseContext(Application application, Context context) { events.add("attach"); }
        @Override public void applicationOnCreate(Application application) { events.add("create-app"); }
        @Override public void warmUp() { events.add("warm"); }
        @Override public void init(Context context) { events.add("init"); }
        @Override public void activityOnCreate(Activity activity) { events.add("create"); }
        @Override public void activityOnResume(Activity activity) { events.add("resume"); }
        @Override public void activityOnPause(Activity activity) { events.add("pause"); }
        @Override public void activityOnDestroy(Activity activity) { events.add("destroy"); }
        @Override public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            events.add("result" + requestCode);
        }
    }
}
