/*
 * Replaces InitModuleRegistry's module list with two local modules, one of them declaring itself
 * async, and runs initAll. Each module's init records whether it ran on the main looper's thread.
 * The original list is restored in finally so other tests see the registry unchanged.
 */
package app.init.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitModuleRegistryTest {
    /**
     * Keyed by module and written from whichever thread runs init, so it must be a concurrent map.
     */
    static final Map<String, Boolean> ranOnMainThread = new ConcurrentHashMap<>();

    public static class AsyncModule implements InitModule {
        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public void init(Application application) {
            ranOnMainThread.put("async", Looper.myLooper() == Looper.getMainLooper());
        }
    }

    public static class SyncModule implements InitModule {
        @Override
        public boolean isAsync() {
            return false;
        }

        @Override
        public void init(Application application) {
            ranOnMainThread.put("sync", Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void asyncModulesRunOnAWorkerAndTheOthersOnTheMainThread() throws InterruptedException {
        List<Class<? extends InitModule>> given = InitModuleRegistry.moduleClasses;
        InitModuleRegistry.moduleClasses = new ArrayList<>(Arrays.asList(AsyncModule.class, SyncModule.class));
        try {
            InitModuleRegistry.initAll(RuntimeEnvironment.getApplication());
            // Waits up to 250 * 20 ms = 5 s for both entries, since the async module's record may
            // arrive from another thread after initAll returns.
            for (int i = 0; i < 250 && ranOnMainThread.size() < 2; i++) {
                Thread.sleep(20);
            }
            assertEquals(Boolean.FALSE, ranOnMainThread.get("async"));
            assertEquals(Boolean.TRUE, ranOnMainThread.get("sync"));
        } finally {
            InitModuleRegistry.moduleClasses = given;
        }
    }
}
