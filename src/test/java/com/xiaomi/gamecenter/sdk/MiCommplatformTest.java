/*
 * Exercises MiCommplatform's entry points under Robolectric: start-up on agreement, login with and
 * without a bound game-centre service, pay, the busy answer, a reward query, an order report and
 * the exit dialog. Each test begins with setUp, which builds a HiddenLayoutActivity, clears the
 * touch flag, drops any service connection and calls onUserAgreed. Asynchronous answers are
 * collected in synchronized lists and awaited with idleUntil, which alternates draining the main
 * looper with short sleeps. LoginTaskTest also uses idleUntil.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataUploader;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiCommplatformTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh activity for each test. exitDialogSureAnswersExitToTheGame relies on its
        // inflater to give the dialog a button with id 0.
        activity = Robolectric.buildActivity(HiddenLayoutActivity.class).setup().get();
        // Clears the in-progress flag that aSecondCallWhileOneRunsIsBusy sets, because the
        // MiCommplatform instance is shared between tests.
        MiCommplatform.getInstance().setTouch(false);
        // Each test starts unbound; the tests that need the service route the bind themselves.
        SDKConnection.getInstance().disconnect();
        // Runs the start-up that onUserAgreedStartsTheSdkOnce checks. Later calls in the same
        // process are expected to skip it.
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    /**
     * getDeclaredField looks only at the owner's own class and not its superclasses, so the named
     * field must be declared there.
     */
    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The device's part: the game-centre service's bind reaches the in-process service stand-in. */
    static GameCenterServiceStandIn routeBindToStandIn(Application app) {
        GameCenterServiceStandIn service = new GameCenterServiceStandIn();
        // Robolectric answers any bindService for SDKConnection's service intent with this
        // in-process service under the given component name, so the connection code runs without a
        // game-centre app installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SDKConnection.serviceIntent(),
                new ComponentName("gamecenter", "GameCenterService"), service);
        return service;
    }

    /** Runs the main thread until the answers came. */
    static void idleUntil(List<?> answers, int count) throws InterruptedException {
        // Up to 400 rounds of 10 ms, about 4 s. If more than count answers have arrived by the
        // check, the assertion fails too, so a listener called twice is caught.
        for (int i = 0; i < 400 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, answers.size());
    }

    /**
     * Only cpOrderId differs between the tests; an empty one is the invalid buy.
     */
    private static MiBuyInfo buy(String orderId) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(orderId);
        info.setProductCode("gold_100");
        info.setCount(1);
        return info;
    }

    @Test
    public void onUserAgreedStartsTheSdkOnce() {
        assertSame(app, MiCommplatform.sApplication);
        assertSame(app, SDKConnection.getContext(SDKConnection.getInstance()));
        assertNotNull("device info collected", DeviceInfo.deviceInfo);
        assertNotNull("analytics started", com.xiaomi.onetrack.OneTrack.getInstance());
        assertSame(activity, MiCommplatform.foregroundActivity.get());

        // Cleared so that a second start-up would be visible by filling the field again; it stays
        // null only if onUserAgreed skips start-up.
        DeviceInfo.deviceInfo = null;
        MiCommplatform.getInstance().onUserAgreed(activity);
        assertNull("no second init", DeviceInfo.deviceInfo);
    }

    private static class Login implements OnLoginProcessListener {
        /**
         * Synchronized because the answer may come from a thread other than the test thread;
         * account is volatile for the same reason.
         */
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        volatile MiAccountInfo account;

        @Override
        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            // account is set before the code is added, so once idleUntil sees the code the account
            // is already in place.
            account = accountInfo;
            codes.add(code);
        }
    }

    @Test
    public void loginGoesThroughTheServiceAndGivesTheAccount() throws Exception {
        routeBindToStandIn(app);
        Login login = new Login();
        MiCommplatform.getInstance().miLogin(activity, login);
        idleUntil(login.codes, 1);
        assertEquals(0, (int) login.codes.get(0));
        assertTrue(login.account.getUid().startsWith("local-"));
        assertSame(login.account, MiCommplatform.getInstance().getMiAccountInfo());
        assertEquals(login.account.getUid(), SDKAccountUtil.currentAccount);
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // The float ball is attached through the main thread, so the looper is drained before its
        // parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("the float ball shows on the game's screen", activity.findViewById(android.R.id.content),
                MiFloatManager.mFloatView.getParent());
        // Takes the float view down again, because MiFloatManager holds it in a static field that
        // later tests would otherwise see.
        MiFloatManager.getInstance().onLoginFailed();
        MiFloatManager.getInstance().detach();
    }

    @Test
    public void loginWithoutTheServiceAnswersMinus102() throws Exception {
        // Reset because IS_LOGGED_IN is static and an earlier login may have set it.
        MiCommplatform.IS_LOGGED_IN = false;
        Login login = new Login();
        MiCommplatform.getInstance().miLogin(activity, login);
        idleUntil(login.codes, 1);
        assertEquals(-102, (int) login.codes.get(0));
        assertNull(login.account);
        assertFalse(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void payIsRefusedForAnInvalidBuyAndNeverPaidByTheService() throws Exception {
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        OnPayProcessListener listener = new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                codes.add(code);
            }
        };
        // The empty order id is refused with -18003 while no service is bound.
        MiCommplatform.getInstance().miUniPay(activity, buy(""), listener);
        idleUntil(codes, 1);
        assertEquals(-18003, (int) codes.get(0));

        routeBindToStandIn(app);
        // Connects explicitly and waits up to about 2 s for the state to reach 0, so the second
        // pay reaches the bound service instead of failing for lack of one.
        SDKConnection.getInstance().connect();
        for (int i = 0; i < 200 && SDKConnection.getConnectState() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, SDKConnection.getConnectState());
        MiCommplatform.getInstance().miUniPay(activity, buy("order-1"), listener);
        idleUntil(codes, 2);
        assertEquals("the pay service never answers paid", -18003, (int) codes.get(1));
        // The paying flag must be clear again once the answer has been given.
        assertFalse(SDKPaymentUtil.isPaying());
    }

    @Test
    public void aSecondCallWhileOneRunsIsBusy() {
        // A plain list is enough, because the busy answer arrives synchronously on the test
        // thread, as the check right after the call shows.
        final List<Integer> codes = new ArrayList<Integer>();
        // Marks a call as already in progress, so miAppExit answers BUSY at once.
        MiCommplatform.getInstance().setTouch(true);
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                codes.add(code);
            }
        });
        assertEquals(Collections.singletonList(MiCommplatform.BUSY), codes);
    }

    @Test
    public void aRewardQueryWithNoAnswerFromTheServerEndsInAnError() throws Exception {
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        MiCommplatform.getInstance().requestReward(new RewardListener() {
            @Override
            public void onSuccess(String nonce, String scheme, boolean isAppReward) {
                // A success is recorded as 200, so it would show up as a wrong code rather than be
                // missed.
                codes.add(200);
            }

            @Override
            public void onError(int code) {
                codes.add(code);
            }
        });
        idleUntil(codes, 1);
        assertEquals(-1, (int) codes.get(0));
    }

    @Test
    public void reportOrderRunsTheReportTask() throws Exception {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId("order-9");
        order.setDelivery(true);
        MiCommplatform.getInstance().miReportOrder(order);
        // Polls DataUploader's received records for about 2 s and returns as soon as one has
        // page.curpageName equal to "10000". A record without a page object makes getAsJsonObject
        // return null, so this line throws and the test fails.
        for (int i = 0; i < 200; i++) {
            for (String record : DataUploader.received()) {
                if ("10000".equals(JsonParser.parseString(record).getAsJsonObject().getAsJsonObject("page")
                        .get("curpageName").getAsString())) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the order report was not tracked");
    }

    @Test
    public void exitDialogSureAnswersExitToTheGame() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                codes.add(code);
            }
        });
        // The exit dialog is shown through the main thread, so the looper is drained before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button with id 0 is the one HiddenLayoutActivity's inflater puts into layout 0, and
        // clicking it confirms the exit.
        dialog.getWindow().getDecorView().findViewById(0).performClick();
        // The listener is called during the click itself, and the dialog is dismissed as part of
        // the same click.
        assertEquals(Collections.singletonList(MiCommplatform.EXIT_CONFIRMED), codes);
        assertFalse(dialog.isShowing());
    }
}
