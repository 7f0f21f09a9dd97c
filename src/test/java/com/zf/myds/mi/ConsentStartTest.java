package com.zf.myds.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import ad.bridge.core.AdBridge;

@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {

    @After
    public void endProcess() {
        // the holder is a process-wide singleton, which the test runner keeps for the next test's start
        AdBridge.shared().setInitialized(false);
    }

    private AlertDialog consentDialogOnFirstActivity(ActivityController<Activity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstStartHoldsTheInitUntilAgree_andTheNextStartAsksAgain() {
        // the start ran the consent gate: no consent yet, so no SDK init
        assertFalse(AdBridge.shared().isInitialized());
        AlertDialog dialog = consentDialogOnFirstActivity(Robolectric.buildActivity(Activity.class));
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(AdBridge.shared().isInitialized());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdBridge.shared().isInitialized());

        // the next start, as the system runs it in a new process: the Application's onCreate. The consent key is a
        // hidden string (""), the key the SDK init and InstallTimeTracker store numbers under, so no consent is found:
        // the init waits and the dialog comes again
        ShadowAlertDialog.reset();
        AdBridge.shared().setInitialized(false);
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(AdBridge.shared().isInitialized());
        AlertDialog again = consentDialogOnFirstActivity(Robolectric.buildActivity(Activity.class));
        assertNotNull(again);
        assertTrue(again.isShowing());
        assertFalse(AdBridge.shared().isInitialized());
    }

    @Test
    public void refusingEndsTheAppWithoutInit() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        AlertDialog dialog = consentDialogOnFirstActivity(controller);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AdBridge.shared().isInitialized());
    }
}
