/*
 * Real-name verification listener that ends a pay call: on success or failure it drops the
 * activity's call id from CallModel, reports a decoded result string with the stored request code
 * to the PayCallback if one was given, and then closes the activity without a transition. The two
 * outcomes differ only in the string passed to onResult.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayVerifyFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null; both outcomes then skip the result report but still remove the call entry and
     * finish the activity.
     */
    public final PayCallback payCallback;
    public final int requestCode;

    public PayVerifyFinishListener(PayListActivity activity, PayCallback callback, int code) {
        this.activity = activity;
        this.payCallback = callback;
        this.requestCode = code;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The call entry is removed before reporting, so the record is gone by the time the caller
        // receives its result.
        CallModel.remove(PayListActivity.getCallId(this.activity));
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, Base64DecryptUtils.decrypt(new byte[0], 160));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(this.activity));
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, HexDecryptUtils.decrypt(new byte[0], 202));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }
}
