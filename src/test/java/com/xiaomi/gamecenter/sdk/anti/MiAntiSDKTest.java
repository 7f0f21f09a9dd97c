/*
 * Runs MiAntiSDK's heartbeat on Robolectric's main looper clock and reads the played time that
 * HeartBeatTimeReporter has summed for a user and package. tearDown stops the SDK, clears the user
 * and turns reporting back on, because all three are static and would otherwise carry into the
 * next test.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MiAntiSDKTest {
    /**
     * One heartbeat period; idling the looper for n times BEAT lets n beats run.
     */
    private static final long BEAT = MiAntiConstants.HEARTBEAT_INTERVAL_MS;

    @After
    public void tearDown() {
        MiAntiSDK.stop();
        MiAntiSDK.setUserInfo(null);
        HeartBeatTimeReporter.reportEnabled = true;
    }

    private static long played(String uid) {
        return HeartBeatTimeReporter.getInstance().getPlayedMillis(uid, "com.game");
    }

    @Test
    public void startedPlayerHasHisPlayTimeReportedAtEachHeartbeatUntilStopped() {
        MiAntiSDK.start("com.game");
        ShadowLooper.idleMainLooper(3 * BEAT, TimeUnit.MILLISECONDS);
        // With no user set, the time looked up under "null" stays 0, so no beat is counted without
        // a player.
        assertEquals("no player, no heartbeat", 0, played("null"));

        UserInfo user = new UserInfo("u1", "id-no", "Name");
        MiAntiSDK.setUserInfo(user);
        MiAntiSDK.start("com.game");
        ShadowLooper.idleMainLooper(3 * BEAT, TimeUnit.MILLISECONDS);
        assertEquals(3 * BEAT, played("u1"));

        // A second start while running must not add a second schedule: after one more BEAT the
        // total is 4*BEAT, where two schedules would give 5*BEAT.
        MiAntiSDK.start("com.game");
        ShadowLooper.idleMainLooper(BEAT, TimeUnit.MILLISECONDS);
        assertEquals("a restart keeps one heartbeat", 4 * BEAT, played("u1"));

        MiAntiSDK.stop();
        ShadowLooper.idleMainLooper(3 * BEAT, TimeUnit.MILLISECONDS);
        assertEquals(4 * BEAT, played("u1"));
    }

    @Test
    public void heartbeatsAreNotReportedWhileReportingIsOff() {
        MiAntiSDK.setUserInfo(new UserInfo("u2", "id-no", "Name"));
        MiAntiSDK.start("com.game");
        // Reporting is turned off after start, so the schedule runs but no time is added.
        HeartBeatTimeReporter.reportEnabled = false;
        ShadowLooper.idleMainLooper(2 * BEAT, TimeUnit.MILLISECONDS);
        assertEquals(0, played("u2"));
    }
}
