// Stand-in for the pay SDK's pay call (the pay SDK and its payment back end are not here): every order is answered
// unpaid, on the main thread, as the pay SDK answers its callback.
package com.xiaomi.hy.dj;

import android.app.Activity;

public class PayChannel {
    /** The answer to every order: no payment could be made. */
    public static final int NOT_PAID = -1;

    public static void pay(Activity activity, String orderId, String productCode, int count,
                           final PayResultCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(NOT_PAID, "not paid");
            }
        });
    }
}
