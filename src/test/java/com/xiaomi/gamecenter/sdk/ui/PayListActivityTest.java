/*
 * Opens PayListActivity the way a game does, through PayListActivity.start with a
 * PayProcessCallback whose listener adds each finish code to codes, then builds the started intent
 * into a live activity. Each test first sets the player in MiAntiSDK, then clicks a pay method or
 * feeds in a pay-limit answer, and polls until a code arrives. Every test expects exactly one
 * code, -18003.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.PayProcessCallback;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.zf.myds.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    private Activity game;
    /**
     * Synchronized so that adds from the listener and reads from the test loop see each other
     * across threads.
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The test sets MiCommplatform's static application itself before any page is opened.
        MiCommplatform.sApplication = RuntimeEnvironment.getApplication();
        MiCommplatform.getInstance().setTouch(false);
    }

    private static void verifiedPlayer(boolean verified) {
        UserInfo player = new UserInfo("uid-1", "110101199001011234", "Zhang San");
        player.setVerified(verified);
        // When verified is false no user is set at all, so MiAntiSDK holds null rather than an
        // unverified player.
        MiAntiSDK.setUserInfo(verified ? player : null);
    }

    /** The game opens the pay page; its answers go to the game's pay listener. */
    private PayListActivity openPayPage() {
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-1");
        buy.setProductCode("gold_100");
        buy.setCount(1);
        PayListActivity.start(game, buy, new PayProcessCallback(game.getPackageName(), game,
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        codes.add(code);
                    }
                }));
        // start only records the intent on the game activity's shadow; building it here takes
        // PayListActivity through its lifecycle so its views can be clicked.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayListActivity.class, started).setup().get();
    }

    private void idleUntilAnswered() throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s, so work posted
        // to the looper and work on other threads can both finish before codes is read.
        for (int i = 0; i < 300 && codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void payPageReportsThePayErrorToTheGame() throws Exception {
        verifiedPlayer(true);
        PayListActivity page = openPayPage();
        page.findViewById(R.id.gc_pay_method_1).performClick();
        idleUntilAnswered();
        // A single -18003 is expected, and the page must be finishing after the answer.
        assertEquals("the pay limit can't be known, so nothing is paid", Collections.singletonList(-18003), codes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnverifiedPlayerGetsTheRealNameFormAndItsFailureStopsThePay() throws Exception {
        verifiedPlayer(false);
        PayListActivity page = openPayPage();
        page.findViewById(R.id.gc_pay_method_2).performClick();
        // The form is started from the pay page, not the game, so its intent is taken from the
        // page's shadow; no code may be reported yet.
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(MiVerifyActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(codes.isEmpty());

        // Delivers a failed verification to the waiting pay flow, which must then report -18003.
        VerifyID.answer(false);
        idleUntilAnswered();
        assertEquals(Collections.singletonList(-18003), codes);
    }

    @Test
    public void payLimitNoticeBlocksUntilConfirmedThenThePayChannelAnswersUnpaid() throws Exception {
        verifiedPlayer(true);
        PayListActivity page = openPayPage();
        Field method = PayListActivity.class.getDeclaredField("methodCallback");
        method.setAccessible(true);
        // Replaces the page's private methodCallback with a PayResultNumTracker by reflection
        // before the pay-limit answer is fed in.
        method.set(page, new PayResultNumTracker(page));

        // The answer carries a notice text and an empty code, and must bring up an alert dialog
        // with that notice.
        new PayListActivity.PayLimitHost(page).onAnswer("{\"notice\": \"Over your monthly limit\", \"code\": \"\"}");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // After back is pressed and the looper idled, the notice must still show and no code may
        // be reported, so back neither closes it nor lets the pay continue.
        notice.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back does not close the notice", notice.isShowing());
        assertTrue("nothing answered while the notice waits", codes.isEmpty());

        // Only the positive button releases the flow, which then reports -18003.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilAnswered();
        assertEquals("the pay channel stand-in never pays", Collections.singletonList(-18003), codes);
    }
}
