/*
 * Receives the outcome of a pay flow through PayCallback and turns it into exactly one
 * SDKPaymentUtil.finishPayProcess call for the listener. On success it marks a decoded key
 * unverified and records tracking counts, including the account type when PackgeInfoHelper knows
 * the package. It then refreshes the account and reports 0. On error it shows the given message as
 * a toast, resets the pay state, and maps the error code to one of two result codes.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusCache;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

public class PayProcessCallback implements PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String packageName;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayProcessCallback(String packageName, Activity activity,
                       OnPayProcessListener listener) {
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(String callbackString) {
        if (PatchProxy.proxy(new Object[]{callbackString}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStatusCache.markUnverified(Base64DecryptUtils.decrypt( new byte[]{}, 0));
        Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt( new byte[]{}, 65)
                + callbackString);
        // A null account type is not an error. The same tracking num 153 is sent, with a different
        // decoded event type and no step.
        AccountType type = PackgeInfoHelper.getInstance().getAccountType(packageName);
        if (type != null) {
            // The step is the enum ordinal as text; for example, the first AccountType constant
            // gives "0". Reordering the enum therefore changes the recorded value.
            String accountType = String.valueOf(type.ordinal());
            OneTrackNumBean networkBean = new OneTrackNumBean.Builder().num(153)
                    .eventType(HexDecryptUtils.decrypt( new byte[]{}, 70)).step(accountType).build();
            DataCollectFactory.getInstance().trackNum(networkBean);
        } else {
            OneTrackNumBean networkBean = new OneTrackNumBean.Builder().num(153)
                    .eventType(HexDecryptUtils.decrypt( new byte[]{}, 163)).build();
            DataCollectFactory.getInstance().trackNum(networkBean);
        }
        // The account refresh is called before 0 is reported, so the listener runs only after
        // updateAccount returns.
        SDKAccountUtil.updateAccount(activity);
        OneTrackNumBean networkBean = new OneTrackNumBean.Builder().num(3090)
                .eventType(Base64DecryptUtils.decrypt( new byte[]{}, 202)).build();
        DataCollectFactory.getInstance().trackNum(networkBean);
        SDKPaymentUtil.finishPayProcess(0, listener);
    }

    @Override
    public void onPayError(int mError, String result) {
        if (PatchProxy.proxy(new Object[]{mError, result}, this, changeQuickRedirect, false, 315, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStatusCache.markUnverified(HexDecryptUtils.decrypt( new byte[]{}, 85));
        Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt( new byte[]{}, 29) + mError
                + Base64DecryptUtils.decrypt( new byte[]{}, 116) + result);
        // The toast shows the result string passed in by the pay flow, not a decoded message.
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        SDKPaymentUtil.resetPayState();
        // Codes 713 and 606 map to -18005, and every other code maps to -18003. For example,
        // mError 500 gives -18003.
        int errorStatus = mError == 713 || mError == 606 ? -18005 : -18003;
        SDKPaymentUtil.finishPayProcess(errorStatus, listener);
    }

}
