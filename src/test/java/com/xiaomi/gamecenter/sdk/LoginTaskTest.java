/*
 * Runs a LoginTask on its own thread with no game-centre service connected and drives the sign-in
 * page it opens. The test waits for the started MiLoginActivity intent, builds that activity from
 * it and presses its login button. It then expects the waiting task to report -102 with no
 * account. The listener lists are synchronized because the task thread writes them while the test
 * thread reads them.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.MiLoginActivity;
import com.zf.myds.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    @Test
    public void signInPageAnswersTheWaitingTaskWithoutAServiceAsMinus102() throws Exception {
        MiCommplatform.sApplication = RuntimeEnvironment.getApplication();
        // The connection is reached through getInstance, so it is dropped here in case an earlier
        // test left it connected.
        SDKConnection.getInstance().disconnect();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        final List<MiAccountInfo> accounts = Collections.synchronizedList(new ArrayList<MiAccountInfo>());
        // The task runs on a separate thread because it waits for the sign-in page's answer. On
        // the test thread it would block the very steps that give that answer.
        Thread task = new Thread(new LoginTask(false, game, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                codes.add(code);
                accounts.add(account);
            }
        }));
        task.start();
        Intent page = null;
        // Polls up to 200 × 10 ms, about 2 s, for the task to start the sign-in page.
        for (int i = 0; i < 200 && page == null; i++) {
            page = shadowOf(game).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(MiLoginActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the exact intent the task sent, so whatever the task put in it
        // reaches the activity.
        Robolectric.buildActivity(MiLoginActivity.class, page).setup().get()
                .findViewById(R.id.gc_login_button).performClick();
        // Drains the main looper until the listener has been called once.
        MiCommplatformTest.idleUntil(codes, 1);
        // Lets the task thread finish, for up to 5 s, before its results are read.
        task.join(5000);
        assertEquals(-102, (int) codes.get(0));
        assertNull(accounts.get(0));
    }
}
