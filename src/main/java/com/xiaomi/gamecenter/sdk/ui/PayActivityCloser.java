/*
 * Real-name verification listener that, on either outcome, closes the pay list activity without a
 * transition animation and then reports pay error -1001 with a decoded message that differs
 * between success and failure; closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayActivityCloser implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayActivityCloser(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        // Passing 0 for both animations suppresses the exit transition; the call comes right after
        // finish() so it applies to this close.
        this.activity.overridePendingTransition(0, 0);
        // Even a successful verification ends the payment here as error -1001, because the
        // activity has already been told to finish.
        PayListActivity.notifyPayError(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[0], 180));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayError(this.activity, -1001, HexDecryptUtils.decrypt(new byte[0], 122));
    }

    @Override
    public void closeProgress() {
    }
}
