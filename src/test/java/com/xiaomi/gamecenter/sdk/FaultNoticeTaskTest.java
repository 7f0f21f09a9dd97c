/*
 * Runs FaultNoticeTask synchronously with a started game activity passed to MiAntiSDK.setActivity
 * and the test Application set on MiCommplatform. It then drains the main looper and checks that
 * no activity was started, because the server gives no fault notice.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaultNoticeTaskTest {

    @Test
    public void noFaultNoticeFromTheServerOpensNoNoticeScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MiAntiSDK.setActivity(game);
        MiCommplatform.sApplication = RuntimeEnvironment.getApplication();
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
        // Idling the main looper runs anything the task posted there, so a notice screen started
        // through the main thread would show up in the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
