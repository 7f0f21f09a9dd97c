package ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.util.SdkGlobals;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsTest {

    @Before
    public void setUp() {
        // the start that calls SdkGlobals.init is not in the build yet
        SdkGlobals.init(RuntimeEnvironment.getApplication());
        Tracker.tracked.clear();
        AdAnalytics.setEnabled(true);
    }

    @After
    public void tearDown() {
        AdAnalytics.setEnabled(true);
    }

    private static void waitForTracking(int count) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (Tracker.tracked.size() < count && System.nanoTime() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void sendsAnEventToTheAnalyticsTracker() throws Exception {
        Action action = AdAnalytics.buildAction("view", "https://127.0.0.1/ad.png", System.currentTimeMillis(),
                RuntimeEnvironment.getApplication(), "banner", "label", "7", "");
        AdAnalytics.sendAction("ad_events", action);

        waitForTracking(1);
        assertEquals(1, Tracker.tracked.size());
        Tracker.Tracked tracked = Tracker.tracked.get(0);
        assertEquals("ad_events", tracked.trackerId);
        assertSame(action, tracked.action);
        assertEquals(AdAnalytics.getIdType(), tracked.idType);
        assertTrue(tracked.idType == LogEvent.IdType.TYPE_DEFAULT || tracked.idType == LogEvent.IdType.TYPE_GUID);
    }

    @Test
    public void sendsNothingWhenOffWithoutTrackerOrWithoutAction() throws Exception {
        AdAnalytics.sendAction("ad_events", null);
        AdAnalytics.sendAction("", Actions.newCustomAction());
        // the tracker name of trackEvent is a hidden string (""), so it stops at the same check
        AdAnalytics.trackEvent("click", "banner", "label", System.currentTimeMillis(), "");
        AdAnalytics.setEnabled(false);
        AdAnalytics.sendAction("ad_events", Actions.newCustomAction());

        AdAnalytics.setEnabled(true);
        AdAnalytics.sendAction("after", Actions.newCustomAction());
        waitForTracking(1);
        Thread.sleep(100);
        assertEquals(1, Tracker.tracked.size());
        assertEquals("after", Tracker.tracked.get(0).trackerId);
    }
}
