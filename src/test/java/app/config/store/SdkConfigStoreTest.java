/*
 * Tests SdkConfigStore's compression round trip, shared values that survive a new singleton,
 * stored integer increments, and the capped duration in report parameters. Before each test the
 * application is attached to AdBridge and the singleton dropped, so getInstance builds a new
 * store. tearDown also zeroes EventReporter.startTime, which the second test moves back.
 */
package app.config.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ad.bridge.core.AdBridge;
import ad.bridge.core.EventReporter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigStoreTest {

    @Before
    public void setUp() {
        AdBridge.shared().attach(RuntimeEnvironment.getApplication());
        SdkConfigStore.instance = null;
    }

    @After
    public void tearDown() {
        SdkConfigStore.instance = null;
        EventReporter.startTime = 0;
    }

    @Test
    public void storesCompressesAndRestoresValues() {
        SdkConfigStore store = SdkConfigStore.getInstance();
        String text = "{\"level\":12,\"name\":\"player\"}";
        byte[] packed = store.compress(text);
        // Read as Latin-1, the packed bytes differ from the text, so compress changes it;
        // decompress gives back the original's UTF-8 bytes.
        assertFalse(text.equals(new String(packed, StandardCharsets.ISO_8859_1)));
        assertEquals(text, new String(SdkConfigStore.decompress(packed), StandardCharsets.UTF_8));

        store.parseSharedValues("{\"vip\":2,\"guild\":\"north\"}");
        SdkConfigStore.instance = null;
        // A new instance with nothing in memory can only know the values by loading what
        // parseSharedValues stored.
        SdkConfigStore restored = SdkConfigStore.getInstance();
        restored.loadSharedValues();
        // The number comes back as an integer 2, not a string, and the text value as "north".
        assertEquals(2, restored.sharedValues.get("vip"));
        assertEquals("north", restored.sharedValues.get("guild"));

        assertEquals(1, restored.incrementStoredInt("launches", 1));
        // The count starts at 0 and each call returns the new total: 0 + 1 = 1, then 1 + 2 = 3.
        assertEquals(3, restored.incrementStoredInt("launches", 2));
    }

    @Test
    public void aLongSessionIsCappedNotOverflowed() {
        // 30 days in milliseconds does not fit an int: the duration must be divided before the cast
        EventReporter.startTime = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        HashMap<String, Object> props = SdkConfigStore.getInstance().buildReportParams("resume", 0);
        // the keys are hidden strings (all ""): the capped branch writes its flag last, the other branch a number
        assertEquals("", props.get(""));
    }
}
