/*
 * Pay result callback with the same flow as PayResultNumTracker but its own event numbers: success
 * counts 3083 before notifyPaySuccess, error 185 counts 3085, any other error counts 3084, and
 * every error then goes to notifyPayError with its original code and message.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayResultTrackingCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Counting comes first, so the event is recorded ahead of the activity's success handling.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(HexDecryptUtils.decrypt(new byte[0], 176)).build());
        PayListActivity.notifyPaySuccess(this.activity, msg);
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Code 185 alone takes the 3085 event; for example onError(186, m) falls to the else
        // branch and counts 3084.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(HexDecryptUtils.decrypt(new byte[0], 66)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(Base64DecryptUtils.decrypt(new byte[0], 32)).build());
        }
        PayListActivity.notifyPayError(this.activity, code, msg);
    }
}
