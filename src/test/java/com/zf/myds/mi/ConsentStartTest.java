package com.zf.myds.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import ad.bridge.core.AdBridge;
import app.bootstrap.ConsentGate;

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
    public void firstStartHoldsTheInitUntilAgreeAndTheNextStartSkipsTheDialog() {
        // the start ran the consent gate: no consent yet, so no SDK init
        assertFalse(AdBridge.shared().isInitialized());
        AlertDialog dialog = consentDialogOnFirstActivity(Robolectric.buildActivity(Activity.class));
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(AdBridge.shared().isInitialized());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdBridge.shared().isInitialized());

        // the gate again (as the next start runs it): consent is stored, the init runs at once, no dialog comes
        ShadowAlertDialog.reset();
        AdBridge.shared().setInitialized(false);
        ConsentGate.getInstance().start();
        assertTrue(AdBridge.shared().isInitialized());
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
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
