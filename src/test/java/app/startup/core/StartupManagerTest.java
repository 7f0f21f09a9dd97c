/*
 * Tests StartupManager's deferred finish. The callback runs once on the main looper, whether the
 * listener is set before or after the stage is reported, and a pending StartupCondition that is
 * not supported holds the finish back for a while. Each test drains the main looper with
 * Robolectric's shadow so that posted work runs. pendingModules is static and is emptied after
 * use, so later tests start with an empty list.
 */
package app.startup.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.startup.asset.common.init.callback.FinishCallback;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {
    @Test
    public void aReportedStageFiresTheDeferredFinishOnceOnTheMainThread() {
        final AtomicInteger finished = new AtomicInteger();
        new StartupModule().onDeferredInit(new FinishCallback() {
            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        StartupManager.getShared().reportStage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A second reported stage must not fire the callback again, so the count stays at 1.
        StartupManager.getShared().reportStage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());
    }

    @Test
    public void aFinishListenerSetAfterTheStageWasReportedIsStillCalled() {
        StartupManager manager = new StartupManager();
        manager.init(); // at attach: no conditions are pending, so stage 1 at once
        final AtomicInteger finished = new AtomicInteger();
        manager.setFinishListener(new StartupManager.OnFinishListener() {
            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        // Idling runs the posted finish. The listener was set after init had already reached stage
        // 1, and it is still called exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());
    }

    @Test
    public void aPendingConditionDelaysTheFinishToTheTimeout() {
        StartupManager manager = new StartupManager();
        // pendingModules is static state shared by every instance, so the finally block below
        // clears it even when an assertion fails.
        StartupManager.pendingModules.add(UnsupportedCondition.class.getName());
        try {
            final AtomicInteger finished = new AtomicInteger();
            manager.setFinishListener(new StartupManager.OnFinishListener() {
                @Override
                public void onFinish() {
                    finished.incrementAndGet();
                }
            });
            manager.init();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, finished.get());
            // The unsupported condition is not kept as a module.
            assertFalse(manager.modules.size() > 0);
            // Five seconds of simulated main-looper time is enough for the finish to fire once
            // despite the pending condition.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(1, finished.get());
        } finally {
            StartupManager.pendingModules.clear();
        }
    }

    /**
     * A condition that always reports itself unsupported, used to keep startup pending.
     */
    public static class UnsupportedCondition extends StartupCondition {
        @Override
        public boolean isSupported(android.content.Context context) {
            return false;
        }
    }
}
