/*
 * Follows one page-view event from DataCollectFactory.trackPV into the analytics SDK after
 * initialising OneTrack with app id "1". Nothing returns to the test, so it waits for the SDK's
 * TaskExecutor and then its WorkerHandler by queuing a latch task on each. It then searches the
 * Robolectric log for the exception that the store's insert logs.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.scheduler2.WorkerHandler;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataCollectOneTrackTest {
    @Test
    public void pageViewIsHandedToTheAnalyticsSdksStore() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        // Clearing the log drops anything logged during init, so only entries after trackPV are
        // searched.
        ShadowLog.clear();

        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName("float").curpageId("1").curpageEventName("show").curpageEventId("2").build());
        // Each latch is counted down by a task queued after trackPV, and each wait is capped at 10
        // s so a stalled queue fails the test instead of hanging it.
        CountDownLatch executor = new CountDownLatch(1);
        TaskExecutor.execute(executor::countDown);
        assertTrue(executor.await(10, TimeUnit.SECONDS));
        CountDownLatch worker = new CountDownLatch(1);
        WorkerHandler.post(worker::countDown);
        assertTrue(worker.await(10, TimeUnit.SECONDS));

        // The event got to the store's insert, which stops at its database's hidden (empty) name.
        boolean reachedStore = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reachedStore |= item.throwable instanceof StringIndexOutOfBoundsException;
        }
        assertTrue(reachedStore);
    }
}
