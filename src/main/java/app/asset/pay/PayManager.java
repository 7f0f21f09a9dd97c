package app.asset.pay;

import app.asset.pay.callback.PayCallback;

/** The monthly amount's outside keeper, when one is set; the monthly tip keeps its own count otherwise. */
public final class PayManager {
    public static PayCallback payCallback;

    private PayManager() {
    }
}
