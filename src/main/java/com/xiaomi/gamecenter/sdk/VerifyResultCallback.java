/*
 * Passes a real-name verification outcome to a thread waiting on a latch: each outcome writes true
 * or false into the shared one-element array and then counts the latch down.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.concurrent.CountDownLatch;

/** Hands the real-name result to the identity check waiting on the latch. */
public class VerifyResultCallback implements OnRealNameVerifyProcessListener {
    private final AntiStateCheckListener checkListener;
    private final boolean[] result;
    private final CountDownLatch latch;

    public VerifyResultCallback(AntiStateCheckListener checkListener, boolean[] result, CountDownLatch latch) {
        this.checkListener = checkListener;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        // The value is written before countDown, so a thread returning from await on this latch
        // sees it.
        result[0] = true;
        latch.countDown();
    }

    @Override
    public void onFailure() {
        result[0] = false;
        latch.countDown();
    }

    @Override
    public void closeProgress() {
    }
}
