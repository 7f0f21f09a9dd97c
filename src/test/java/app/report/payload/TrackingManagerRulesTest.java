/*
 * Robolectric test of TrackingManager's rule checks. An event in EventRuleManager's blocked set is
 * dropped. One in the sampled set is only counted in MmkvStore. Any other event is sent to
 * ExternalEventReporter, with common parameters added into the caller's own data map.
 */
package app.report.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eventreport.ExternalEventReporter;

import ad.bridge.core.AdBridge;
import app.asset.cache.MmkvStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerRulesTest {

    /**
     * Both singletons are reset to null and the reporter's recorded events are cleared, so each
     * test gets fresh rule sets and an empty dispatch log. The ad bridge is attached to the
     * application first.
     */
    @Before
    public void setUp() {
        AdBridge.shared().attach(RuntimeEnvironment.getApplication());
        ExternalEventReporter.events.clear();
        EventRuleManager.instance = null;
        TrackingManager.instance = null;
    }

    @After
    public void tearDown() {
        EventRuleManager.instance = null;
        TrackingManager.instance = null;
    }

    /**
     * Scans the reporter's recorded name-and-data pairs for one whose name matches.
     */
    private boolean dispatched(String name) {
        for (Map.Entry<String, HashMap<String, Object>> e : ExternalEventReporter.events) {
            if (name.equals(e.getKey())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void blockedAndSampledEventsAreHeldBackOthersGoOnWithCommonParams() {
        EventRuleManager rules = EventRuleManager.getInstance();
        rules.blockedEvents.add("blocked");
        rules.sampledEvents.add("sampled");

        TrackingManager manager = TrackingManager.getInstance();
        manager.reportEvent("blocked", new HashMap<String, Object>());
        manager.reportEvent("sampled", new HashMap<String, Object>());
        // Reporting the sampled event twice gives the counter of 2 asserted below.
        manager.reportEvent("sampled", new HashMap<String, Object>());
        HashMap<String, Object> data = new HashMap<>();
        data.put("level", 3);
        manager.reportEvent("level_up", data);

        assertFalse(dispatched("blocked"));
        assertFalse(dispatched("sampled"));
        // a sampled event is only counted (its counter key is hidden prefix + name)
        assertEquals(2, MmkvStore.getInt("sampled", 0));
        assertTrue(dispatched("level_up"));
        // the common parameters (under hidden keys) were added to the event's own data
        assertEquals(3, data.get("level"));
        assertTrue(data.size() > 1);
    }
}
