/*
 * Checks MiMoInitializer's start-up. The first initSdk answers through the main looper and marks
 * the SDK initialized. A second call answers at once and does not start the SDK again. Each test
 * clears the singleton first, so no state carries over between tests.
 */
package ad.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiMoInitializerTest {

    /**
     * Counts onSuccess calls across all initSdk calls in one test.
     */
    private int successes;

    private final MiMoInitializer.InitCallback callback = new MiMoInitializer.InitCallback() {
        @Override
        public void onSuccess() {
            successes++;
        }
    };

    @Test
    public void initialisesTheSdkOnceAndReportsSuccess() {
        MiMoInitializer.sInstance = null;
        MiMoInitializer initializer = MiMoInitializer.getInstance();

        initializer.initSdk("2882303761", callback);
        assertFalse(initializer.isInitialized());
        // Nothing is answered synchronously; success waits for the main looper.
        assertEquals(0, successes);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initializer.isInitialized());
        assertEquals(1, successes);

        // a second call answers at once, without going to the SDK again
        initializer.initSdk("2882303761", callback);
        assertEquals(2, successes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, successes);
        // The SDK was asked only once, so pendingCount stays at 1.
        assertEquals(1, initializer.pendingCount);
    }

    @Test
    public void aRetryAfterAFailedInitIsAnswered() {
        MiMoInitializer.sInstance = null;
        MiMoInitializer initializer = MiMoInitializer.getInstance();
        // what the SDK's failure answer leaves: one result delivered, not initialised
        initializer.pendingCount = 1;

        // pendingCount is already 1 but the SDK is not initialized, so initSdk must start it again
        // and not treat the earlier result as final.
        initializer.initSdk("2882303761", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initializer.isInitialized());
        assertEquals(1, successes);
    }
}
