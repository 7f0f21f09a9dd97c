/*
 * Performs one login attempt as a Runnable. It clears the logged-in flag, may launch an activity
 * in the target package on some ROMs, and checks the service connection. It then sends a Bundle of
 * options to the service's miLogin under MiCommplatform.serviceLock. Each outcome records a
 * tracking number and ends in listener.finishLoginProcess, with -102 used for local failures. A
 * returned account triggers the post-login steps. When an exception occurs and the service is not
 * installed, it waits for the activity to regain window focus and retries through
 * SDKAccountUtil.retryLogin once the service is present. The finally block clears the touch flag
 * on every exit.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiCheatManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class LoginTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity is used to launch the intent, to check whether the service exists, and to wait
     * for window focus during recovery.
     */
    public final Activity activity;
    public final OnLoginProcessListener listener;
    /**
     * The login type and extra data go into the options Bundle and are passed unchanged to
     * retryLogin.
     */
    public final LoginType loginType;
    public final String extraData;


    public LoginTask2(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraData) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[]{84, 84, 108, 89, 75, 108, 53, 43, 69, 110, 48, 97, 99, 120, 48, 57, 88, 121, 89, 71, 100, 82, 66, 105, 70, 72, 48, 101, 101, 119, 61, 61, 10}, 62));
            // The flag is reset first, so any failing path leaves IS_LOGGED_IN false; only the
            // account branch below sets it true.
            MiCommplatform.IS_LOGGED_IN = false;
            final OSUtils.ROM rom = OSUtils.getRom();
            // The launch is skipped when the ROM's enum name matches either of two fixed names,
            // compared case-insensitively.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 98).equalsIgnoreCase(rom.name()) && !Base64DecryptUtils.decrypt(new byte[]{}, 155).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(DeviceInfo.targetPackageName, Base64DecryptUtils.decrypt(new byte[]{}, 194));
                // Any failure to start the activity is printed and ignored, so login continues;
                // after a successful start the thread sleeps 500 ms before going on.
                try {
                    intent.setComponent(cn);
                    intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    activity.startActivity(intent);
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiAccountInfo miAccountInfo = null;
            final MiCommplatform miCommplatform = MiCommplatform.getInstance();
            // A nonzero check result means no usable connection. The attempt reports -102 with
            // tracking number 4010 and returns before any service call.
            if (SDKConnection.checkServiceConnection() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            Bundle opts = new Bundle();
            // The login type is always sent, the extra data only when it is non-empty, and one
            // more fixed entry is always added.
            opts.putString(HexDecryptUtils.decrypt(new byte[]{}, 83), loginType.toString());
            if (!TextUtils.isEmpty(extraData)) {
                opts.putString(Base64DecryptUtils.decrypt(new byte[]{}, 194), extraData);
            }
            opts.putString(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 50));
            LoginResult loginResult = null;
            // The service call is serialized with other holders of serviceLock. The account is
            // copied into the app info only when the result is non-null, the errcode is not -116
            // and an account is present. Otherwise miAccountInfo stays null, which later gates the
            // post-login steps.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 84));
                loginResult = SDKConnection.getService().miLogin(miCommplatform.getVersion(), null, opts);
                Logger.e(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 1));
                if (loginResult != null && loginResult.getErrcode() != -116) {
                    miAccountInfo = loginResult.getAccount();
                    if (miAccountInfo != null) {
                        miCommplatform.getMiAppInfo().setAccount(miAccountInfo);
                    }
                }

            }
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 175) + loginResult);
            // The result is handed to FloatInfoManager before the null check, so a null result is
            // passed along too.
            FloatInfoManager.getInstance().setLoginResult(loginResult);
            oneTrackNumBean = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            miCommplatform.setTouch(false);
            // A null result counts as failure: tracking number 4012 and -102 to the listener.
            if (loginResult == null) {
                oneTrackNumBean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            // Errcode -18008 shows a toast, tracks 4011 and reports -102 rather than the service's
            // own code.
            if (loginResult.getErrcode() == -18008) {
                miCommplatform.sendToastMsg();
                oneTrackNumBean = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // Errcode 0 records tracking numbers 20 and 2100 with the account uid as the step. It
            // also notifies AntiCheatManager and updates the fuid used by the statistics classes.
            if (loginResult.getErrcode() == 0) {
                OneTrackNumBean oneTrackNumBean1 = new OneTrackNumBean.Builder().num(20).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean1);
                oneTrackNumBean1 = new OneTrackNumBean.Builder().num(2100).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean1);
                String fuid = miCommplatform.getFuidFromService();
                AntiCheatManager.getInstance().onAccountLogin();
                DataCollectFactory.getInstance().updateFuid(fuid);
                // A numeric fuid string is parsed to a long; an empty or unparsable one becomes 0.
                if (TextUtils.isEmpty(fuid)) {
                    GeneralStatInfo.setFuid(0);
                } else {
                    try {
                        GeneralStatInfo.setFuid(Long.parseLong(fuid));
                    } catch (Exception e) {
                        GeneralStatInfo.setFuid(0);
                    }

                }
            } else {
                // Any other errcode tracks 4012 and marks the float window as failed. It does not
                // return, so the listener still receives that errcode below.
                OneTrackNumBean oneTrackNumBean1 = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean1);
                MiFloatManager.getInstance().onLoginFailed();
            }

            // For every errcode except -116, the listener gets the result's own errcode and
            // account. The post-login steps run only when an account was captured under the lock.
            // For example, a nonzero errcode with no account leads only to the log line and the
            // listener call.
            if (loginResult.getErrcode() != -116) {
                if (miAccountInfo != null) {
                    FloatInfoManager.getInstance().setUserLevelAndVipInfo(null);
                    final MilinkAccountProps mLinkProps = miCommplatform.getMilinkAccountProps();
                    if (mLinkProps != null) {
                        FloatInfoManager.getInstance().setMilinkAccountProps(mLinkProps);
                    }
                    // PostLoginTask runs asynchronously on the HyUtils executor with this task and
                    // the captured account. The logged-in markers below are set without waiting
                    // for it.
                    HyUtils.getExecutor().submit(new PostLoginTask(this, miAccountInfo));
                    SDKConnection.getInstance().onLoggedIn();
                    SDKAccountUtil.markLoggedIn();
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                }
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 223) + loginResult.getErrcode() + Base64DecryptUtils.decrypt(new byte[]{}, 233) + (loginResult.getAccount() == null));
                listener.finishLoginProcess(loginResult.getErrcode(), loginResult.getAccount());
                return;
            }
            // For -116, the listener receives the account MiCommplatform already holds instead of
            // anything from this result.
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 12) + loginResult.getErrcode() + HexDecryptUtils.decrypt(new byte[]{}, 17) + (miCommplatform.getMiAccountInfo() == null));
            listener.finishLoginProcess(loginResult.getErrcode(), miCommplatform.getMiAccountInfo());
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // If the service is installed, the exception is treated as a plain login failure:
            // tracking number 4013 with the stack trace, and -102 to the listener.
            if (MiCommplatform.isSdkServiceExist(activity)) {
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            try {
                // Wait until the activity has focus again before checking the service once more
                while (!activity.hasWindowFocus()) {
                    // An interrupt does not end the loop; it is printed and polling continues
                    // every 500 ms.
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // Once focus returns, a present service leads to tracking number 2010 and a retry
                // with the same arguments. Otherwise the attempt tracks 4014 and reports -102.
                if (MiCommplatform.isSdkServiceExist(activity)) {
                    OneTrackNumBean oneTrackNumBean1 = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean1);
                    SDKAccountUtil.retryLogin(activity, listener, loginType, extraData);
                } else {
                    OneTrackNumBean oneTrackNumBean1 = new OneTrackNumBean.Builder().num(4014).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean1);
                    listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception e2) {
                // An exception inside the recovery path still reports -102, so the listener is
                // called on this path as well.
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                e2.printStackTrace();
            }
        } finally {
            // This runs on every exit, including each early return above.
            MiCommplatform.getInstance().setTouch(false);
        }

    }


}
