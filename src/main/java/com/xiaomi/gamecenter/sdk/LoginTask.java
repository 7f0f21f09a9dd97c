/*
 * Runs one login attempt: it clears the logged-in flag, starts the login page with a data action
 * and a lock object, and blocks the calling thread until the login callback wakes it. It then
 * reads the account and a step number from the action's extras, records a statistics number for
 * the outcome, and sets the logged-in flag from whether an account came back. Three result codes
 * restart login through the platform instead and return without reaching the listener. Every other
 * outcome ends with the listener receiving the raw result code and the account, which may be null.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusCache;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoManager;

public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent to the login page in the action extras; run does not read it otherwise.
     */
    public final boolean silent;
    public final Activity activity;
    /**
     * Gets the final result, except when a restart code makes run return first.
     */
    public final OnLoginProcessListener listener;

    public LoginTask(boolean z, Activity activity, OnLoginProcessListener onLoginProcessListener) {
        this.silent = z;
        this.activity = activity;
        this.listener = onLoginProcessListener;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            // Cleared before the page opens, so the flag reads false for as long as the login is
            // pending.
            MiCommplatform.IS_LOGGED_IN = false;
            // Zero-length array used only as the monitor shared with the LoginCallback; the
            // results are read back from dataAction after the wait, so the callback is given both.
            byte[] obj = new byte[0];
            ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
            dataAction.extras.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 121), this.silent);
            dataAction.extras.putString(HexDecryptUtils.decrypt(new byte[]{}, 5), SDKAccountUtil.currentAccount);
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 214));
            // Marked verified before the page starts and unmarked right after the wait, so the
            // mark covers exactly the pending login.
            VerifyStatusCache.markVerified(MiClassKey.LOGIN);
            // Block until the login callback notifies the lock; the page starts under the lock, so its answer waits for the wait
            synchronized (obj) {
                ActionTransferUtils.startAction(this.activity, MiClassKey.LOGIN, dataAction, new LoginCallback(this, dataAction, obj), true);
                try {
                    // An exception from the wait, such as an interrupt, is swallowed and the code
                    // goes on to read whatever the extras hold.
                    obj.wait();
                } catch (Exception e) {
                }
            }
            VerifyStatusCache.markUnverified(MiClassKey.LOGIN);
            MiAccountInfo miAccountInfo = (MiAccountInfo) dataAction.extras.getParcelable(HexDecryptUtils.decrypt(new byte[]{}, 30));
            int step = dataAction.extras.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            OneTrackNumBean build;
            int resultCode;
            if (miAccountInfo == null) {
                resultCode = dataAction.resultCode;
                // Codes -15, -16 and -17 each reset touch and call miLogin again with the stored
                // static activity and listener, not this task's own; -17 passes null in place of a
                // decoded string.
                if (resultCode == -15) {
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, HexDecryptUtils.decrypt(new byte[]{}, 19));
                    return;
                } else if (resultCode == -16) {
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, HexDecryptUtils.decrypt(new byte[]{}, 158));
                    return;
                } else if (resultCode == -17) {
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                    return;
                } else {
                    // A null account with any other code records 2047 and falls through to report
                    // the failure.
                    build = new OneTrackNumBean.Builder().num(2047).build();
                    DataCollectFactory.getInstance().trackNum(build);
                }
            } else {
                resultCode = dataAction.resultCode;
                // Code 0 with an account: log (a failure there is only printed), record 20 with
                // the step and then 2045 and 2100, store the account, reset the cached level and
                // VIP info to null, set the flag and tell the float manager.
                if (resultCode == 0) {
                    try {
                        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 56) + this.activity.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 164) + dataAction.resultCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    build = new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build();
                    DataCollectFactory.getInstance().trackNum(build);
                    build = new OneTrackNumBean.Builder().num(2045).build();
                    DataCollectFactory.getInstance().trackNum(build);
                    OneTrackNumBean build2 = new OneTrackNumBean.Builder().num(2100).build();
                    DataCollectFactory.getInstance().trackNum(build2);
                    MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
                    FloatInfoManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                } else if (resultCode == -12) {
                    // Code -12 with an account records 10; any other code with an account records
                    // 2046.
                    build = new OneTrackNumBean.Builder().num(10).build();
                    DataCollectFactory.getInstance().trackNum(build);
                } else {
                    build = new OneTrackNumBean.Builder().num(2046).build();
                    DataCollectFactory.getInstance().trackNum(build);
                }
            }
            MiCommplatform.getInstance().setTouch(false);
            String tag;
            String message;
            // The flag follows the account, not the code: an account returned with -12 still
            // leaves IS_LOGGED_IN true here.
            if (miAccountInfo == null) {
                MiCommplatform.IS_LOGGED_IN = false;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 163);
                message = Base64DecryptUtils.decrypt(new byte[]{}, 195);
            } else {
                MiCommplatform.IS_LOGGED_IN = true;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 134);
                message = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            }
            Logger.e(tag, message);
            this.listener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
        }
    }
}
