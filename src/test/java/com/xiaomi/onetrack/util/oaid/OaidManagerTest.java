/*
 * Checks OaidManager's retry limit, its fallback and its remote-config switch by setting the
 * static deviceOaid on IdProviderHelper and IdFallbackHelper. setUp initialises OneTrack and
 * clears the remote config. tearDown nulls both device values, so each test starts with no id from
 * either helper.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.oaid.helpers.IdFallbackHelper;
import com.xiaomi.onetrack.util.oaid.helpers.IdProviderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    @Before
    public void setUp() {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        PreferenceUtil.setRemoteConfig("");
    }

    @After
    public void tearDown() {
        IdProviderHelper.deviceOaid = null;
        IdFallbackHelper.deviceOaid = null;
    }

    @Test
    public void stopsAskingAfterThreeUnansweredTries() {
        OaidManager manager = new OaidManager();
        // Three calls with no id each return "". After that the same manager still returns "" even
        // once the provider has an id, while a new OaidManager returns the id, so the count of
        // tries is kept per instance.
        for (int i = 0; i < 3; i++) {
            assertEquals("", manager.getOaid(RuntimeEnvironment.getApplication()));
        }
        IdProviderHelper.deviceOaid = "oaid-1";
        assertEquals("", manager.getOaid(RuntimeEnvironment.getApplication()));
        assertEquals("oaid-1", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void fallsBackToTheSecondServiceAndKeepsItsAnswer() {
        OaidManager manager = new OaidManager();
        IdFallbackHelper.deviceOaid = "oaid-2";
        // The fallback's answer is kept: after its deviceOaid is nulled, the same manager still
        // returns "oaid-2".
        assertEquals("oaid-2", manager.getOaid(RuntimeEnvironment.getApplication()));
        IdFallbackHelper.deviceOaid = null;
        assertEquals("oaid-2", manager.getOaid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void givesNothingWhileTheRemoteConfigSwitchesOaidOff() {
        // The remote config is a JSON object setting the OAID switch key to true, and with it a
        // new manager returns "" even though the provider has an id.
        PreferenceUtil.setRemoteConfig("{\"" + ConfigUtils.OAID_SWITCH + "\":true}");
        IdProviderHelper.deviceOaid = "oaid-1";
        assertEquals("", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
    }
}
