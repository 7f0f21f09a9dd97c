package app.runtime.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicePayloadTest {
    // Every field name is a hidden string (""), so each field lands on the one key "" and the last one stays:
    // a payload that stopped early (an exception in a getter) would hold an earlier field there.
    @Test
    public void payloadsRunThroughAllTheDeviceFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject detail = DeviceInfoBuilder.collectDetailInfo(context);
        assertEquals("", detail.get(""));
        JSONObject base = DeviceInfoBuilder.collectBaseInfo(context);
        assertEquals(app.deviceids.DeviceInfo.getUserAgent(), base.get(""));
        JSONObject pkg = DeviceInfoBuilder.buildDeviceInfo(context);
        assertEquals(app.deviceids.DeviceInfo.getVersionCodeOf(context, "com.zf.myds.mi"), pkg.get(""));
        assertNull(DeviceInfoBuilder.buildDeviceInfo(null));
    }
}
