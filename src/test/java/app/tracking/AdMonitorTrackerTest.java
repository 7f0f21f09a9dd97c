/*
 * Checks that AdMonitorTracker turns ad events into AdAction records under its tracker id,
 * carrying the ad's click or view monitor URLs. trackEventAsync and trackEvent each lead to an
 * entry in the static Tracker.tracked list. setUp empties that list and awaitAction polls it, so
 * each check looks at the newest entry once the expected count is reached.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorTrackerTest {

    @Before
    public void setUp() {
        Tracker.tracked.clear();
    }

    /**
     * Waits up to five seconds, in 20 ms steps, for count entries, then requires exactly count, so
     * an extra report also fails. It also requires the newest entry's trackerId to be the
     * "ad_tracker" id given to the tracker, and returns that entry's action.
     */
    private AdAction awaitAction(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (Tracker.tracked.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(count, Tracker.tracked.size());
        assertEquals("ad_tracker", Tracker.tracked.get(count - 1).trackerId);
        return (AdAction) Tracker.tracked.get(count - 1).action;
    }

    @Test
    public void clickAndViewActionsCarryTheAdsMonitorUrls() throws Exception {
        // The click list holds one real URL and one empty one; the view list holds one URL; the
        // pass-back value lets the test find the parameters.
        BaseAdInfo ad = new BaseAdInfo(new JSONObject()
                .put("clickMonitorUrls", new JSONArray().put("http://127.0.0.1/click?a=1").put(""))
                .put("viewMonitorUrls", new JSONArray().put("http://127.0.0.1/view"))
                .put("adPassBack", "pass-7"));
        TrackingParams touch = new TrackingParams();
        // Touch data for the click event, with clickX set to 30.
        touch.clickX = 30;
        AdMonitorTracker<BaseAdInfo> tracker = new AdMonitorTracker<>(RuntimeEnvironment.getApplication(), "ad_tracker");

        tracker.trackEventAsync(AdEvent.CLICK, ad, touch);
        AdAction click = awaitAction(1);
        assertEquals("CLICK", click.event);
        // empty monitor URLs are dropped; the touch-value query's name is a hidden string, so the URL stays as given
        assertEquals(Arrays.asList("http://127.0.0.1/click?a=1"), click.monitorUrls);
        // the parameter names are hidden strings (all ""): the pass-back, added last, is what stays
        assertEquals("pass-7", click.params.get(""));

        tracker.trackEvent(AdEvent.VIEW, ad);
        AdAction view = awaitAction(2);
        assertEquals("VIEW", view.event);
        assertEquals(Arrays.asList("http://127.0.0.1/view"), view.monitorUrls);

        tracker.trackEvent(AdEvent.CLOSE, ad);
        // The ad has only click and view lists, and the CLOSE action comes with an empty URL list.
        assertTrue(awaitAction(3).monitorUrls.isEmpty());
    }
}
