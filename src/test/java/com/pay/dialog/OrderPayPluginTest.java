/*
 * Tests an order-pay plugin that answers payments through a shared facade and hands pay popups to
 * other plugins found by type in a global registry. Popup is a minimal plugin that records each
 * pay it is shown. Dialog lets the tests press the tip dialog's buttons without a layout. setUp
 * points the facade's listener at the answers list and tearDown detaches it, so each test reads
 * only its own answers.
 */
package com.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.wxg.fmx.BaseAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.sdk.dialog.AppContextHolder;
import app.dialog.PayResult;
import app.dialog.PaymentFacade;
import app.dialog.TipDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderPayPluginTest {
    private Activity activity;
    private final List<PayResult> answers = new ArrayList<>();

    /** A pay popup plugin (types 10/11): it records what it is shown. */
    private static class Popup extends BaseAdLoader {
        /**
         * Returned as the sdk type; the registry and PopupLauncher pick a popup by this value, 10
         * for pay and 11 for retain in these tests.
         */
        final int type;
        final List<PayResult> shown = new ArrayList<>();

        Popup(int type) {
            this.type = type;
        }

        @Override
        public boolean canLoad(Context context) {
            // markLoaded puts the popup in the started state before it is registered, as the
            // plugin under test reaches its own started state through canLoad.
            markLoaded();
            return true;
        }

        @Override
        public void show(Activity activity, PayResult payResult) {
            shown.add(payResult);
        }

        @Override
        public int getAdType() {
            return 1;
        }

        @Override
        public int getSdkType() {
            return type;
        }

        @Override
        public String getPlacementId() {
            return "popup";
        }
    }

    /**
     * The TipDialog with the two buttons its layout holds: its layout is looked up by a hidden name, which finds
     * no layout here (the real TipDialog fails to inflate it, so OrderPayPlugin.show stops there). The test presses
     * the buttons by their listeners.
     */
    private static class Dialog extends TipDialog {
        Dialog(Context context) {
            // The overriding init ignores the progress and body passed on here.
            super(context, 600, "gold");
        }

        @Override
        public void init(Context context, int progress, String body) {
            // Plain views are enough because the tests never draw them; they only pass them to the
            // click listeners that the plugin sets.
            positiveButton = new View(context);
            negativeButton = new View(context);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentFacade.getInstance().setListener(new BaseAdLoader.Listener() {
            @Override
            public void onResult(PayResult result) {
                answers.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        PaymentFacade.getInstance().setListener(null);
    }

    @Test
    public void anUnstartedPluginAnswersNotStartedAndCanLoadRegistersIt() {
        OrderPayPlugin plugin = new OrderPayPlugin();
        PayResult pay = new PayResult();
        // Before canLoad the plugin is not started, so show answers at once with status -2;
        // canLoad then starts it and registers it under its pay type 13.
        plugin.show(activity, pay);
        assertEquals(-2, pay.getStatus());
        assertEquals(1, answers.size());
        assertEquals("stamped with the plugin's pay type", 13, answers.get(0).getMode());

        assertTrue(plugin.canLoad(activity));
        assertTrue(plugin.isStarted());
        assertEquals(plugin, AppContextHolder.getInstance().getLoader(13));
    }

    @Test
    public void thePopupsButtonsOrderThePayThroughTheFacade() {
        OrderPayPlugin plugin = new OrderPayPlugin();
        plugin.canLoad(activity);
        Dialog dialog = new Dialog(activity);
        PayResult pay = new PayResult();
        pay.setLimit(3);
        pay.setTag("tag-1");
        pay.putExtra("sku", "gold_100");
        // With no type-11 plugin registered, showRetainPopup returns false; after popups of types
        // 11 and 10 are registered, both calls return true.
        assertFalse("no retain popup plugin", plugin.showRetainPopup(dialog, pay));

        Popup retain = new Popup(11);
        retain.canLoad(activity);
        AppContextHolder.getInstance().register(retain);
        Popup payPopup = new Popup(10);
        payPopup.canLoad(activity);
        AppContextHolder.getInstance().register(payPopup);
        assertTrue(plugin.showRetainPopup(dialog, pay));
        assertTrue(plugin.showPayPopup(dialog, pay));

        // Pressing the positive button places the order, copying the pay's extras such as "sku"
        // into the facade's order info.
        dialog.positiveListener.onClick(dialog.positiveButton);
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> order = PaymentFacade.getInstance().getOrderTempInfo();
        assertEquals("the order's extras go with it", "gold_100", order.get("sku"));
        // the order's keys are hidden strings (all ""): the pay type can't be read back, so no plugin takes it
        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0).getStatus());

        // The negative button also sends one answer and leaves the stored order info as it was.
        dialog.negativeListener.onClick(dialog.negativeButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals("gold_100", PaymentFacade.getInstance().getOrderTempInfo().get("sku"));
    }

    @Test
    public void thePopupLauncherShowsThePluginOfItsTypeAndItsAnswerClosesTheDialog() {
        Popup payPopup = new Popup(10);
        payPopup.canLoad(activity);
        AppContextHolder.getInstance().register(payPopup);
        OrderPayPlugin plugin = new OrderPayPlugin();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        assertTrue(plugin.showPayPopup(dialog, new PayResult()));

        // The third argument, 10, selects the pay popup; 600 and "tag-1" reach the PayResult it is
        // shown as its index and tag.
        com.popup.PopupLauncher.launch(3, 600, 10, "tag-1", "hint");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, payPopup.shown.size());
        PayResult shown = payPopup.shown.get(0);
        assertEquals(600, shown.getIndex());
        assertEquals("tag-1", shown.getTag());

        shown.setStatus(0);
        // Dispatching an answer with status 0 closes the dialog shown above and forwards the
        // answer to the facade's listener.
        payPopup.dispatchResult(shown);
        assertFalse(dialog.isShowing());
        assertEquals(0, answers.get(0).getStatus());
    }
}
