/*
 * Tests how MonthlyTipManager adds payments into a monthly total kept in its preferences and
 * zeroes that total once the stored time lies in an earlier month. It also tests tryShowTip, which
 * shows a dialog once a single payment or the month's total passes the limit for the player's
 * level. setUp gives each test a new manager on its own preferences file.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.asset.cache.MmkvStore;
import app.remoteconfig.SplashManager;

/** The minors' monthly spend reminder. Its store keys are hidden strings (all ""), so they share one entry. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyTipManagerTest {
    private MonthlyTipManager manager;

    @Before
    public void setUp() {
        manager = new MonthlyTipManager();
        manager.loadPrefs("monthly_tip_test");
    }

    /**
     * Builds a payment whose amount is set through setOrientation and whose status through
     * setStatus; status 0 is the one counted.
     */
    private static PayResult pay(int status, int amount) {
        PayResult pay = new PayResult();
        pay.setOrientation(amount);
        pay.setStatus(status);
        return pay;
    }

    @Test
    public void recordsPaidPaymentsAndResetsOnANewMonth() {
        manager.recordPayment(pay(0, 300));
        manager.recordPayment(pay(1, 5000));
        manager.recordPayment(pay(0, 200));
        // Only the two status-0 payments count: 300 + 200 = 500, and the 5000 with status 1 is
        // ignored.
        assertEquals(500, manager.getAmount());

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        manager.prefs.edit().putLong("", lastMonth.getTimeInMillis()).apply();
        // A stored time from last month makes resetIfNewMonth see a new month and zero the total.
        manager.resetIfNewMonth();
        assertEquals(0, manager.getAmount());
    }

    @Test
    public void showsTheTipPastTheLimitOfThePlayersLevel() {
        SplashManager.getInstance().setShowAd(true);
        MmkvStore.putString("", "12");
        // The level "12" is stored and 15100 recorded, so the month's total already stands at
        // 15100.
        manager.recordPayment(pay(0, 15100));

        assertFalse(manager.tryShowTip(1000));
        assertTrue("single pay over 50", manager.tryShowTip(6000));
        // 1000 passes neither limit; 6000 alone passes the single-payment limit; 5000 is below
        // that but passes the monthly limit on top of 15100.
        assertTrue("month over 200", manager.tryShowTip(5000));
        // The dialog is shown through a main-looper message, so the looper is idled before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.zf.myds.mi.R.id.tv_OK).performClick();
        // Clicking OK dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
