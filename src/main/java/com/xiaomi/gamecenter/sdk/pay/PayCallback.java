package com.xiaomi.gamecenter.sdk.pay;

/** Told how a purchase on the SDK's pay page ended. */
public interface PayCallback {
    /** The purchase was paid (the pay channel's answer). */
    void onLoginSuccess(String result);

    /** The purchase failed or was refused. */
    void onPayError(int code, String message);

    /** The pay page closed after a real-name verification it was opened for, without a payment. */
    default void onResult(int code, String message) {
        onPayError(code, message);
    }
}
