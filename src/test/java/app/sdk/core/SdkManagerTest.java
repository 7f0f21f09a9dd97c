package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.bridge.core.AdBridge;
import ad.bridge.core.SdkBootstrap;
import app.asset.cache.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @After
    public void endProcess() {
        AdBridge.shared().setInitialized(false);
    }

    @Test
    public void eventsAndPlayTimeAreCountedThroughTheLifecycleBridge() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // the app start handed the application to SdkManager through the registered LifecycleBridge
        assertSame(application, SdkManager.getInstance().getApplication());

        // the tracked event type and the event keys are hidden strings, so "" is the tracked type
        final List<String> heard = new ArrayList<>();
        SdkManager.getInstance().setAppointEventListener(new EventTracker.EventListener() {
            @Override
            public void onEvent(String eventName, HashMap<String, String> eventData) {
                heard.add(eventData.get(""));
            }
        });
        ArrayList<String> monitored = new ArrayList<>();
        monitored.add("");
        SdkManager.getInstance().registerMonitorEvent(monitored);
        HashMap<String, String> params = new HashMap<>();
        params.put("", "level_3");
        SdkManager.getInstance().event("", params);
        SdkManager.getInstance().event("", params);
        SdkManager.getInstance().event("other", params);
        // the count of the event and of its valid (status-carrying) runs share one key here: 2 each
        assertEquals(4, MmkvStore.getInt("level_3", 0));
        assertEquals(2, heard.size());

        // the SDK init starts the play-time counter; resume..pause adds the time between
        SdkBootstrap.init(application);
        UsageTimer timer = ModuleDispatcher.getInstanceMap().listeners.get(0);
        long before = timer.totalDuration;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBootstrap.onActivityResume(activity);
        Thread.sleep(1100);
        SdkBootstrap.onActivityPause(activity);
        assertTrue(timer.totalDuration - before >= 1);
    }
}
