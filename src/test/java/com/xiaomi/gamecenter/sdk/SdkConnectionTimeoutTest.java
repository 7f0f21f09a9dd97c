/*
 * Tests how SDKConnection's service check handles a bind that answers late and a bind that is
 * refused, using a ContextWrapper whose bindService is overridden so each test decides the bind's
 * outcome. setUp accepts the user agreement through a built activity, clears
 * TimeoutDialogManager's private dialog by reflection, disconnects, and shrinks the static
 * timeoutMs and maxWaitMs. tearDown restores those two statics and disconnects again. Each test
 * idles the main looper before it inspects the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkConnectionTimeoutTest {
    /**
     * Captured when the test instance is built, before setUp overwrites the statics, so tearDown
     * can put the original values back.
     */
    private final long timeoutMs = SDKConnection.timeoutMs;
    private final long maxWaitMs = SDKConnection.maxWaitMs;
    private Application app;
    private ServiceConnection pending;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(HiddenLayoutActivity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        // Clearing the singleton's dialog keeps a dialog from an earlier test from being returned
        // by shownDialog.
        MiCommplatformTest.setField(TimeoutDialogManager.getInstance(), "dialog", null);
        // Disconnecting first means each test's init starts from no connection.
        SDKConnection.getInstance().disconnect();
        // With waits of 50 ms and 100 ms, checkServiceConnection gives up quickly, well within the
        // 5000 ms that the test threads are joined for.
        SDKConnection.timeoutMs = 50;
        SDKConnection.maxWaitMs = 100;
    }

    @After
    public void tearDown() {
        SDKConnection.timeoutMs = timeoutMs;
        SDKConnection.maxWaitMs = maxWaitMs;
        SDKConnection.getInstance().disconnect();
    }

    /**
     * Reads TimeoutDialogManager's private dialog field by reflection; it is null if nothing has
     * set a dialog since setUp.
     */
    private AlertDialog shownDialog() throws Exception {
        Field field = TimeoutDialogManager.class.getDeclaredField("dialog");
        field.setAccessible(true);
        return (AlertDialog) field.get(TimeoutDialogManager.getInstance());
    }

    @Test
    public void aLateServiceShowsTheTimeOutDialogUntilItConnects() throws Exception {
        // The device takes the bind and the service answers late: the bind is held here until the test answers it.
        SDKConnection.getInstance().init(new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                // Keeping the connection lets the test call onServiceConnected itself later, and
                // returning true reports the bind as accepted.
                pending = conn;
                return true;
            }
        }, MiCommplatform.appInfo, TimeoutDialogManager.getInstance());
        // MIN_VALUE shows whether the thread wrote a result: if join ran out first, the assertion
        // sees MIN_VALUE rather than -1.
        final int[] state = {Integer.MIN_VALUE};
        // The check waits up to the time limits, so it runs off the test thread and the main
        // looper is only idled after it returns.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                state[0] = SDKConnection.checkServiceConnection();
            }
        });
        caller.start();
        caller.join(5000);
        assertEquals("not connected in time", -1, state[0]);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = shownDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue("the retry/stay/help dialog shows", dialog.isShowing());

        GameCenterServiceStandIn service = new GameCenterServiceStandIn();
        pending.onServiceConnected(new ComponentName("gamecenter", "GameCenterService"), service);
        // Polls up to 200 times at 10 ms, about 2 s, because the connect state may change only
        // after onServiceConnected has returned.
        for (int i = 0; i < 200 && SDKConnection.getConnectState() != 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, SDKConnection.getConnectState());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the connect ends the time-out", dialog.isShowing());
        // FALSE means the connect left anti-addiction enabled for this app's package in the
        // service object.
        assertEquals("anti-addiction stays on in the service", Boolean.FALSE,
                service.isAntiDisabled(app.getPackageName()));
    }

    @Test
    public void aFailedBindShowsTheConnectFailedDialog() throws Exception {
        SDKConnection.getInstance().init(new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                // Refusing the bind makes the check return -1; here it is called on the test
                // thread because there is nothing to wait for.
                return false;
            }
        }, MiCommplatform.appInfo, TimeoutDialogManager.getInstance());
        assertEquals(-1, SDKConnection.checkServiceConnection());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog failed = shownDialog();
        assertTrue(failed.isShowing());
        TimeoutDialogManager.getInstance().dismissDialog();
        assertFalse("the connect-failed dialog can be dismissed", failed.isShowing());

        // a later connect that times out shows the time-out dialog, not the dismissed connect-failed one
        SDKConnection.getInstance().disconnect();
        SDKConnection.getInstance().init(new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                // The bind is accepted but no connection is ever delivered, so this check runs
                // into the time-out.
                return true;
            }
        }, MiCommplatform.appInfo, TimeoutDialogManager.getInstance());
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                SDKConnection.checkServiceConnection();
            }
        });
        caller.start();
        caller.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The dismissed connect-failed dialog must stay closed while the dialog field now holds a
        // new, showing time-out dialog.
        assertFalse(failed.isShowing());
        assertTrue(shownDialog().isShowing());
    }
}
