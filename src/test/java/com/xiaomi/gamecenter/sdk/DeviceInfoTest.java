/*
 * Runs DeviceInfo.init twice against the test Application and checks the static fields it fills.
 * These are the device description containing Build.MODEL, a UUID and its MD5, a 40-hex-digit and
 * a 64-hex-digit form of it, the app's version code and the system-app flag. The second init must
 * keep the UUID. cachedKey is set only after init returns, so the test polls for it.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void initFillsTheDeviceFieldsFromThePlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system-service name is a hidden string ("" here); this context answers it as the platform would.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only that one lookup is redirected; any other name passes through unchanged.
                return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
        // Reset first, so the polling loop below waits for this run's value and not one left by an
        // earlier init.
        DeviceInfo.cachedKey = null;
        DeviceInfo.init(context);

        assertTrue(DeviceInfo.deviceInfo, DeviceInfo.deviceInfo.contains(Build.MODEL));
        // Parsing and printing back gives the same text only for a canonical, lower-case,
        // 36-character UUID string.
        assertEquals(DeviceInfo.uuid, UUID.fromString(DeviceInfo.uuid).toString());
        assertEquals(MD5.digest(DeviceInfo.uuid), DeviceInfo.uuidMd5);
        assertTrue(DeviceInfo.hashedUuid.matches("[0-9a-f]{40}"));
        assertTrue(DeviceInfo.encodedUuid.matches("[0-9a-f]{64}"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                DeviceInfo.appVersionCode);
        assertFalse(DeviceInfo.isSystemApp);

        String uuid = DeviceInfo.uuid;
        DeviceInfo.init(context);
        assertEquals("the uuid is kept, not made again", uuid, DeviceInfo.uuid);
        // Waits up to 50 × 20 ms, about 1 s, for cachedKey to be stored.
        for (int i = 0; i < 50 && DeviceInfo.cachedKey == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("no vendor id service here", "", DeviceInfo.cachedKey);
    }
}
