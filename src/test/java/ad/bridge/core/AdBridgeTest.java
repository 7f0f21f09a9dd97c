/*
 * Robolectric test that AdBridge and LaunchActivityHolder follow one activity's lifecycle. The
 * current activity is set on setup and dropped on pause, the last activity is kept until destroy,
 * and codes sent to registered int callbacks are collected.
 */
package ad.bridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.LaunchActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    @Test
    public void theHolderFollowsTheActivitiesAndTheForeground() {
        final List<Integer> codes = new ArrayList<>();
        // Added to the shared AdBridge; it collects each code in the order it arrives.
        AdBridge.shared().addIntCallback(new AdBridge.IntCallback() {
            @Override
            public void onCode(int code) {
                codes.add(code);
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, AdBridge.shared().getActivity());
        assertSame(activity, LaunchActivityHolder.getInstance().getTopActivity());

        controller.pause();
        assertNull(AdBridge.shared().getActivity());
        assertSame(activity, AdBridge.shared().getLastActivity());

        // The last activity is cleared only at destroy. The codes are checked after the whole
        // cycle, so the test does not pin which step sends each of the two.
        controller.stop().destroy();
        assertNull(AdBridge.shared().getLastActivity());
        assertEquals(2, codes.size());
        assertEquals(1, (int) codes.get(0));
        assertEquals(0, (int) codes.get(1));
    }
}
