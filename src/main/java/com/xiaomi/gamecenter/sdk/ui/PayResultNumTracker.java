/*
 * Pay result callback that records one count event per outcome before forwarding it to the
 * PayListActivity: success counts 3080 and then calls notifyPaySuccess, error code 185 counts
 * 3082, and any other error counts 3081, after which the code and message go to notifyPayError
 * unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayResultNumTracker implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultNumTracker(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count is tracked first, so the event is recorded before control passes to the
        // activity's success handling.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(Base64DecryptUtils.decrypt(new byte[0], 80)).build());
        PayListActivity.notifyPaySuccess(this.activity, msg);
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only code 185 is split out; for example onError(185, m) tracks 3082, while onError(0, m)
        // or any negative code tracks 3081.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(HexDecryptUtils.decrypt(new byte[0], 168)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(HexDecryptUtils.decrypt(new byte[0], 195)).build());
        }
        PayListActivity.notifyPayError(this.activity, code, msg);
    }
}
