/*
 * Handles the buttons of the pay limit notice dialog for a PayListActivity host: cancelling
 * reports PAY_LIMIT_STOPPED as a pay error, while confirming goes on only when the code given at
 * construction matches a fixed decoded value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.NoticeActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared in onConfirm; a null or different value makes confirm do nothing.
     */
    public final String expectedCode;
    public final PayListActivity.PayLimitHost host;

    public PayLimitNoticeListener(PayListActivity.PayLimitHost host, String expectedCode) {
        this.host = host;
        this.expectedCode = expectedCode;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.notifyPayError(this.host.activity, PayListActivity.PAY_LIMIT_STOPPED, Base64DecryptUtils.decrypt(new byte[0], 197));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The decoded constant is the receiver of equals, so a null expectedCode gives false
        // rather than an exception, and no error is reported on that path.
        if (Base64DecryptUtils.decrypt(new byte[0], 251).equals(this.expectedCode)) {
            PayListActivity.handlePayLimitConfirm(this.host.activity);
        }
    }
}
