package com.xiaomi.gamecenter.sdk;

/** The state of the purchase in progress, and its answer to the game. */
public class SDKPaymentUtil {
    private static boolean paying;

    /** A purchase has started. */
    public static synchronized void markPaying() {
        paying = true;
    }

    /** Whether a purchase is in progress (started and not yet answered). */
    public static synchronized boolean isPaying() {
        return paying;
    }

    public static synchronized void resetPayState() {
        paying = false;
    }

    /** Gives the game the purchase's result; the purchase is over. */
    public static void finishPayProcess(int code, OnPayProcessListener listener) {
        resetPayState();
        MiCommplatform.getInstance().setTouch(false);
        listener.finishPayProcess(code);
    }
}
