/*
 * Drives real activity lifecycles through Robolectric's ActivityController to check two
 * lifecycle-callback listeners registered on the test Application. ForegroundMonitor must keep
 * reporting foreground while any started activity has not yet stopped. ActivityStateTracker must
 * take the most recently created activity as the top one, and report 0 once that activity is
 * destroyed.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {
    @Test
    public void reportsForegroundWhileAnActivityIsStartedAndBackgroundAfterItStops() {
        ForegroundMonitor monitor = new ForegroundMonitor();
        monitor.register(RuntimeEnvironment.getApplication());

        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(monitor.isForeground());

        // The second activity starts before the first one stops, as in a real screen change, so
        // the number of started activities goes 1, 2, 1 and only reaches zero at the last stop.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertTrue("another activity is still shown", monitor.isForeground());

        second.pause().stop();
        assertFalse(monitor.isForeground());
    }

    @Test
    public void tracksTheActivityCreatedOverAStoppedOneAsTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStateTracker tracker = new ActivityStateTracker();
        app.registerActivityLifecycleCallbacks(tracker);

        ActivityController<Activity> below = Robolectric.buildActivity(Activity.class).setup();
        // below is stopped but not destroyed before top is created, so the tracker has to prefer
        // the newly created activity over a stopped one it still knows.
        below.pause().stop();
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(top.get().hashCode(), tracker.getTopActivityHash());

        // The check expects 0 rather than below's hash, even though below was never destroyed.
        top.pause().stop().destroy();
        assertEquals(0, tracker.getTopActivityHash());
    }
}
