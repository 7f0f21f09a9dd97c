/*
 * Checks that an event given to AnalyticsDispatcher reaches the Umeng plugin with its id and
 * parameters. A UmengAnalytics is added to the dispatcher's private plugins list by reflection.
 * MobclickAgent's recorded events are then read back.
 */
package com.x.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;
import com.x.analytics.UmengAnalytics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {
    @Test
    public void anEventReachesUmeng() throws Exception {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        // getDeclaredField finds the private field on AnalyticsDispatcher itself, and
        // setAccessible lets the test read it.
        Field f = AnalyticsDispatcher.class.getDeclaredField("plugins");
        f.setAccessible(true);
        ((List) f.get(dispatcher)).add(new UmengAnalytics());
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        // Cleared first, so the size check counts only this event and nothing recorded by earlier
        // tests.
        MobclickAgent.events.clear();
        dispatcher.event(RuntimeEnvironment.getApplication(), "level_up", data);
        assertEquals(1, MobclickAgent.events.size());
        assertEquals("level_up", MobclickAgent.events.get(0).id);
        assertEquals("3", MobclickAgent.events.get(0).params.get("level"));
    }
}
