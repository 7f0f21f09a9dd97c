/*
 * Checks that OneTrack.init registers ActionReceiver and EventCacheReceiver on the application.
 * The singleton fields of OneTrack, ReceiverRegistrar and EventStore are cleared by reflection
 * first, so init runs from scratch on this test's application. A no-op task queued on TaskExecutor
 * is then awaited before the shadow's registered receivers are inspected.
 */
package com.xiaomi.onetrack.context;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.scheduler2.EventCacheReceiver;
import com.xiaomi.onetrack.scheduler2.EventStore;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReceiverRegistrarTest {
    /**
     * Passing null as the target to Field.set works here because the fields being cleared are
     * static.
     */
    private static void forget(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void initRegistersTheSdksReceiversOnTheApp() throws Exception {
        // The SDK keeps itself in statics; start it afresh on this test's application.
        forget(OneTrack.class, "instance");
        forget(ReceiverRegistrar.class, "instance");
        forget(EventStore.class, "instance");
        Application app = RuntimeEnvironment.getApplication();

        OneTrack.init(app, new Configuration.Builder().setAppId("1").build());
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // Waits at most 10 seconds for the queued marker; a false result from await fails the
        // test.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        boolean action = false;
        boolean eventCache = false;
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            // The |= operator keeps each flag true once any registered receiver matches, whatever
            // order the receivers were registered in.
            action |= receiver instanceof ActionReceiver;
            eventCache |= receiver instanceof EventCacheReceiver;
        }
        assertTrue(action);
        assertTrue(eventCache);
    }
}
