/*
 * Drives a game SDK manager under Robolectric through startup, login and payment answers. setUp
 * writes an app id into the package meta-data, builds an activity, and resets the platform's touch
 * flag and service connection. It also routes payment results from the facade into a shared list.
 * Each test calls canLoad first, and before any login it routes the service bind to an in-process
 * service. tearDown stops the manager's schedulers and clears the facade listener and the float
 * manager, because these singletons would otherwise carry state into the next test.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.wxg.fmx.BaseAdLoader;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.HiddenLayoutActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.sdk.dialog.AppContextHolder;
import app.dialog.PayResult;
import app.dialog.PaymentFacade;
import app.sdk.model.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class GameSdkManagerTest {
    private Application app;
    private Activity activity;
    private GameSdkManager manager;
    /**
     * idleUntil reads this list's size in a loop while the facade listener adds to it, so the
     * synchronized wrapper keeps those adds and reads consistent across threads.
     */
    private final List<PayResult> results = Collections.synchronizedList(new ArrayList<PayResult>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's config (meta-data) holds the game-centre app id; its key is a hidden string ("")
        Bundle metaData = new Bundle();
        // canLoad must pass this value on to the platform as its app id, which the first test
        // checks.
        metaData.putString("", "2882303761517");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        activity = Robolectric.buildActivity(HiddenLayoutActivity.class).setup().get();
        MiCommplatform.getInstance().setTouch(false);
        SDKConnection.getInstance().disconnect();
        manager = new GameSdkManager();
        PaymentFacade.getInstance().setListener(new BaseAdLoader.Listener() {
            @Override
            public void onResult(PayResult result) {
                results.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        manager.pollScheduler.shutdownNow();
        manager.stopReportScheduler();
        PaymentFacade.getInstance().setListener(null);
        MiFloatManager.getInstance().onLoginFailed();
        MiFloatManager.getInstance().detach();
    }

    /** The device's part: the game-centre service's bind reaches the in-process service stand-in. */
    private void routeBindToStandIn() throws Exception {
        // serviceIntent is private and is invoked with a null receiver, so it is static and is
        // reached by reflection; the Intent it builds is the one the shadow application must match
        // when the manager binds.
        Method serviceIntent = SDKConnection.class.getDeclaredMethod("serviceIntent");
        serviceIntent.setAccessible(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent((Intent) serviceIntent.invoke(null),
                new ComponentName("gamecenter", "GameCenterService"), new GameCenterServiceStandIn());
    }

    private static void idleUntil(List<?> answers, int count) throws InterruptedException {
        // Polls for at most 400 rounds of main-looper idle plus a 10 ms sleep, about 4 seconds,
        // and stops once count answers are present; the assertion then fails on too few answers or
        // on extra ones already there.
        for (int i = 0; i < 400 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, answers.size());
    }

    /**
     * Records each callback as "ok" or "fail <code>", so a test can check both that exactly one
     * answer came and which kind it was.
     */
    private static class Login implements GameSdkManager.ResultCallback {
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSuccess(String result) {
            answers.add("ok");
        }

        @Override
        public void onFailure(int code, String message) {
            answers.add("fail " + code);
        }
    }

    @Test
    public void canLoadStartsTheSdkWithTheConfiguredAppAndLoginGivesTheAccount() throws Exception {
        assertTrue(manager.canLoad(activity));
        assertEquals("2882303761517", MiCommplatform.getInstance().getMiAppInfo().getAppId());
        assertSame(app, MiCommplatform.getApplicationContext());

        routeBindToStandIn();
        Login login = new Login();
        // The answer only appears after main-looper work runs, so the test has to poll with
        // idleUntil rather than assert at once.
        manager.loginWithCallback(activity, login);
        idleUntil(login.answers, 1);
        assertEquals("ok", login.answers.get(0));
        assertTrue(manager.loggedIn);
        assertTrue(manager.userId.startsWith("local-"));
        assertEquals(manager.userId, ConfigHolder.getInstance().getTrackingInfo().getTitle());
    }

    @Test
    public void payWithoutLoginLogsInThenAnswersUnpaidToTheFacadesCaller() throws Exception {
        assertTrue(manager.canLoad(activity));
        // The pay below carries the manager's own sdk type as its mode; registering the manager
        // with the holder lets the facade hand that pay to it.
        AppContextHolder.getInstance().register(manager);
        routeBindToStandIn();

        PayResult pay = new PayResult();
        pay.setMode(manager.getSdkType());
        pay.setTitle("gold_100");
        pay.setSummary("order-1");
        PaymentFacade.getInstance().pay(pay);
        idleUntil(results, 1);

        assertTrue("signed in on the way", manager.loggedIn);
        PayResult answer = results.get(0);
        assertEquals("the service never answers paid", 1, answer.getStatus());
        assertEquals(106, answer.getMode());
        assertEquals(3, answer.getOffset());
    }

    @Test
    public void aMinus102PayAnswerLogsInAgainOnceAndPaysAgain() throws Exception {
        assertTrue(manager.canLoad(activity));
        routeBindToStandIn();
        PayResult pay = new PayResult();
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-2");
        buy.setProductCode("gold_100");
        buy.setCount(1);

        // Clearing the static listener first makes it a probe: if it is still null after the call,
        // finishPayProcess began no login.
        MiCommplatform.sOnLoginProcessListener = null;
        // With the fourth argument false, a -102 answer is expected to neither log in again nor
        // answer the facade; with true it logs in, pays again and answers once.
        new PayCallbackListener(manager, pay, false, activity, buy).finishPayProcess(-102);
        assertNull("no second re-login", MiCommplatform.sOnLoginProcessListener);
        assertTrue(results.isEmpty());

        new PayCallbackListener(manager, pay, true, activity, buy).finishPayProcess(-102);
        idleUntil(results, 1);
        assertTrue("re-logged in", manager.loggedIn);
        assertEquals("paid again, unpaid", 1, results.get(0).getStatus());
        // The extra wait and idle give any late second answer time to arrive, so the size check
        // proves the repeated pay answered exactly once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
