/*
 * Robolectric test that EventReporter.reportEvent passes an event on to ExternalEventReporter with
 * its own parameters plus others. setUp empties the recorded events and nulls the EventRuleManager
 * and TrackingManager singletons, so each test builds them afresh. tearDown nulls them again, so
 * no later test sees them.
 */
package ad.bridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eventreport.ExternalEventReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.report.payload.EventRuleManager;
import app.report.payload.TrackingManager;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Before
    public void setUp() {
        ExternalEventReporter.events.clear();
        EventRuleManager.instance = null;
        TrackingManager.instance = null;
    }

    @After
    public void tearDown() {
        EventRuleManager.instance = null;
        TrackingManager.instance = null;
    }

    @Test
    public void aReportedEventGoesIntoTheAppsReportPipeline() {
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "10");
        EventReporter.reportEvent("level_up", params);

        HashMap<String, Object> sent = null;
        // Keeps the last level_up entry if more than one was recorded.
        for (Map.Entry<String, HashMap<String, Object>> event : ExternalEventReporter.events) {
            if ("level_up".equals(event.getKey())) {
                sent = event.getValue();
            }
        }
        // TrackingManager took it: its own values plus the common parameters; the event store's SQL is a
        // hidden string, so the batch on disk stays empty at run time
        assertNotNull(sent);
        // The caller's value comes through unchanged as a string.
        assertEquals("10", sent.get("score"));
        assertTrue(sent.size() > 1);
    }
}
