/*
 * Checks MiBuyInfo.isValid on a filled order from buy, changing one field at a time so that each
 * rejected case has exactly one bad field.
 */
package com.xiaomi.gamecenter.sdk.entry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiBuyInfoTest {

    /**
     * Also sets the user-info extra, so only the three arguments can make isValid fail.
     */
    private static MiBuyInfo buy(String orderId, String product, int count) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(orderId);
        info.setProductCode(product);
        info.setCount(count);
        info.setCpUserInfo("ext");
        return info;
    }

    @Test
    public void aBuyNeedsAnOrderIdAProductAndACount() {
        assertTrue(buy("order-1", "gold_100", 1).isValid());
        assertFalse("no order id", buy(null, "gold_100", 1).isValid());
        assertFalse("empty order id", buy("", "gold_100", 1).isValid());
        assertFalse("no product", buy("order-1", "", 1).isValid());
        // A count of 0 is rejected; negative counts are not tried here.
        assertFalse("nothing to buy", buy("order-1", "gold_100", 0).isValid());
    }
}
