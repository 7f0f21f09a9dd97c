/*
 * Checks how DeviceIdManager picks a device id from values placed in the tracking_settings
 * preferences and turns it into the name-based UUID of that value. One test drives updateDeviceId
 * with empty offers and then a second manager created after an id was stored. The other calls
 * collectDeviceId directly with two sources filled. setUp clears the singleton so each getInstance
 * starts a fresh manager.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import ad.bridge.core.AdBridge;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private SharedPreferences ids;

    @Before
    public void setUp() {
        AdBridge.shared().attach(RuntimeEnvironment.getApplication());
        DeviceIdManager.instance = null;
        // the tracking SDK's id getters (stand-in) read these settings
        ids = RuntimeEnvironment.getApplication().getSharedPreferences("tracking_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void picksTheFirstValidIdAndStoresIt() {
        ids.edit().putString("rTQsmvBxXOOBUSjV", "serial-2").commit();
        DeviceIdManager manager = DeviceIdManager.getInstance();
        manager.updateDeviceId("", true); // the first empty offer is only counted
        assertEquals("", manager.deviceId);
        manager.updateDeviceId("", true);
        // On the second empty offer the manager collects an id; only the second source has a
        // value, so the id is the UUID of "serial-2".
        assertEquals(UUID.nameUUIDFromBytes("serial-2".getBytes()).toString(), manager.deviceId);

        DeviceIdManager.instance = null;
        // The first source gets a value only now, after an id was stored.
        ids.edit().putString("DewT", "android-1").commit();
        DeviceIdManager other = DeviceIdManager.getInstance();
        // an id is stored: a later update keeps it and collects nothing
        other.updateDeviceId("", true);
        other.updateDeviceId("", true);
        assertFalse(other.deviceId.isEmpty());
        // The id is not empty, yet it is not the android-1 UUID, so the newly filled first source
        // was not used.
        assertFalse(UUID.nameUUIDFromBytes("android-1".getBytes()).toString().equals(other.deviceId));
    }

    @Test
    public void anEarlierSourceWins() {
        ids.edit().putString("DewT", "android-1").putString("rTQsmvBxXOOBUSjV", "serial-2").commit();
        DeviceIdManager manager = DeviceIdManager.getInstance();
        manager.collectDeviceId();
        // Both sources have values, and android-1's UUID is chosen over the serial.
        assertEquals(UUID.nameUUIDFromBytes("android-1".getBytes()).toString(), manager.deviceId);
    }
}
