/*
 * Runs AntiStateCheckListener.verifyIdentity on a worker thread, where it waits for the real-name
 * form MiVerifyActivity, and fills in that form from the test thread. setUp installs the
 * application on MiCommplatform and clears MiAntiSDK's user so the check starts with no player.
 * The test submits once without a name, then with both fields, and expects a false result, still
 * no user, and a finishing form.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.AntiStateCheckListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.zf.myds.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RealNameFormTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MiCommplatform.sApplication = app;
        MiAntiSDK.setUserInfo(null);
    }

    /** The anti-addiction identity check waits on a worker for the form that VerifyID opened. */
    private Future<Boolean> checkIdentityOnWorker() throws Exception {
        // verifyIdentity blocks until the form answers, so it runs on its own thread and its
        // boolean comes back through the Future.
        Future<Boolean> check = Executors.newSingleThreadExecutor().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new AntiStateCheckListener(MiCommplatform.getInstance()).verifyIdentity();
            }
        });
        // Polls the application's shadow up to 200 times at 10 ms; peek leaves the intent queued
        // so the test can take it with getNextStartedActivity.
        for (int i = 0; i < 200; i++) {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null) {
                return check;
            }
            Thread.sleep(10);
        }
        // Reached when no activity start was seen within about 2 s.
        throw new AssertionError("the real-name form was not opened");
    }

    @Test
    public void formRefusesAnEmptyNameAndASubmitComesBackNotVerified() throws Exception {
        Future<Boolean> check = checkIdentityOnWorker();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MiVerifyActivity.class.getName(), started.getComponent().getClassName());
        MiVerifyActivity form = Robolectric.buildActivity(MiVerifyActivity.class, started).setup().get();

        ((EditText) form.findViewById(R.id.gc_verify_id_number)).setText("110101199001011234");
        form.findViewById(R.id.gc_verify_submit).performClick();
        // With only the ID number filled in, submit must show the need-name message, keep the
        // button enabled and leave the check waiting.
        assertEquals(form.getString(R.string.gc_verify_need_name),
                ((TextView) form.findViewById(R.id.gc_verify_error)).getText().toString());
        assertTrue("refused before submit", form.findViewById(R.id.gc_verify_submit).isEnabled());
        assertFalse(check.isDone());

        ((EditText) form.findViewById(R.id.gc_verify_name)).setText("Zhang San");
        form.findViewById(R.id.gc_verify_submit).performClick();
        // Waits up to 5 s for the worker; the check must come back false.
        assertFalse("the server stand-in verifies nobody", check.get(5, TimeUnit.SECONDS));
        assertNull("no player handed to anti-addiction", MiAntiSDK.getUserInfo());
        // Idles the main looper for up to about 2 s until the form reports that it is finishing.
        for (int i = 0; i < 200 && !form.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(form.isFinishing());
    }
}
