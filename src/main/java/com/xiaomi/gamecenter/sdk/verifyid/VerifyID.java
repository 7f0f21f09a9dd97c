package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/**
 * Real-name verification: opens the real-name form and tells the listener how it ended, once. The answer comes from
 * the form's submit worker (or, when the player leaves the form, from the main thread), never from the caller's
 * thread, so a caller may wait for it off the main thread.
 */
public class VerifyID {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_REQUEST_CODE = "requestCode";

    private static OnRealNameVerifyProcessListener pending;

    public static void verify(Context context, String from, int requestCode,
                              OnRealNameVerifyProcessListener listener) {
        OnRealNameVerifyProcessListener previous;
        synchronized (VerifyID.class) {
            previous = pending;
            pending = listener;
        }
        if (previous != null) {
            // a newer request takes the form over: the older one ends unverified
            previous.closeProgress();
            previous.onFailure();
        }
        Intent intent = new Intent(context, MiVerifyActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The form's result: tells the waiting listener (if it was not told yet). */
    public static void answer(boolean verified) {
        OnRealNameVerifyProcessListener listener;
        synchronized (VerifyID.class) {
            listener = pending;
            pending = null;
        }
        if (listener == null) {
            return;
        }
        listener.closeProgress();
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
