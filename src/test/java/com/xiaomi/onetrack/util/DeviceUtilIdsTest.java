package com.xiaomi.onetrack.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import com.xiaomi.onetrack.config.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilIdsTest {
    // What the vendor's id provider reports on this "device", out of order
    public static List<String> vendorIds() {
        return new ArrayList<>(Arrays.asList("869000000000002", "869000000000001"));
    }

    @Test
    public void hashedIdListIsSortedAndTheSameOnEveryCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The provider class is found by a hidden name on a device; here the test hands its id list in.
        Field getter = DeviceUtil.class.getDeclaredField("idListGetter");
        getter.setAccessible(true);
        getter.set(null, DeviceUtilIdsTest.class.getMethod("vendorIds"));

        List<String> expected = Arrays.asList(HashUtils.md5Hex("869000000000001"), HashUtils.md5Hex("869000000000002"));
        assertEquals(expected, DeviceUtil.getHashedDeviceIds(app));
        assertEquals(expected, DeviceUtil.getHashedDeviceIds(app));
        assertEquals("869000000000001", DeviceUtil.getImei(app));
        assertEquals("869000000000002", DeviceUtil.getSecondaryDeviceId(app));
        getter.set(null, (Method) null);
    }
}
