/*
 * Runs one payment request on whatever thread executes it, blocking that thread during a
 * half-second wait. On ROMs whose name matches neither of two decoded names, it first launches a
 * fixed component in DeviceInfo.targetPackageName. It then checks the buy info and the connection,
 * calls miUniPay on the connected service, and reports a result code to the listener. Every exit
 * from the try block clears the platform touch flag through finally. Every path that reports
 * -18003 also resets SDKPaymentUtil's pay state first.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class MiUniPayTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public MiUniPayTask(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OSUtils.ROM rom = OSUtils.getRom();
        // The ROM name is compared case-insensitively with two decoded names. A match on either
        // one skips the component launch below.
        boolean isMiRom = HexDecryptUtils.decrypt( new byte[]{}, 113).equalsIgnoreCase(rom.name())
                || Base64DecryptUtils.decrypt( new byte[]{}, 233).equalsIgnoreCase(rom.name());
        if (!isMiRom) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(DeviceInfo.targetPackageName, HexDecryptUtils.decrypt( new byte[]{}, 30));
            try {
                intent.setComponent(componentName);
                intent.setAction(HexDecryptUtils.decrypt( new byte[]{}, 95));
                activity.startActivity(intent);
                // The 500 ms sleep gives the launched component time to start before the service
                // call. A failed launch or an interrupted sleep is only printed, and the payment
                // carries on.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int result;
        MiCommplatform miCommplatform = MiCommplatform.getInstance();
        try {
            // Invalid buy info, and a connection state other than 0, both end the flow with -18003
            // without ever calling the service.
            if (!buyInfo.isValid()) {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
                return;
            }
            if (SDKConnection.getConnectState() != 0) {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
                return;
            }
            // The returned int drives every branch below. The third argument is passed as null.
            result = SDKConnection.getService().miUniPay(buyInfo, miCommplatform.getVersion(), null);
            // The flag is cleared here as soon as the call returns, and again in finally, so it is
            // off even when an exception escapes.
            miCommplatform.setTouch(false);
            // -18008 is handled separately: a toast message is sent, and the listener receives
            // -18003 instead of the raw code.
            if (result != -18008) {
                // When checkUserChanged returns true, the listener is not called, the result is
                // not logged, and the pay state is not reset on this path.
                if (!miCommplatform.checkUserChanged(activity, result)) {
                    // Only result 0 records the two tracking counts and refreshes the account. Any
                    // other code resets the pay state but still reaches the listener unchanged;
                    // for example, -18005 resets the state and then calls
                    // finishPayProcess(-18005).
                    if (result == 0) {
                        OneTrackNumBean networkBean = new OneTrackNumBean.Builder().num(153)
                                .eventType(HexDecryptUtils.decrypt( new byte[]{}, 111)).build();
                        DataCollectFactory.getInstance().trackNum(networkBean);
                        OneTrackNumBean numBean1 = new OneTrackNumBean.Builder().num(3091)
                                .eventType(Base64DecryptUtils.decrypt( new byte[]{}, 241)).build();
                        DataCollectFactory.getInstance().trackNum(numBean1);
                        SDKAccountUtil.updateAccount(activity);
                    } else {
                        SDKPaymentUtil.resetPayState();
                    }
                    listener.finishPayProcess(result);
                    miCommplatform.sendLogToSDKSerivce(HexDecryptUtils.decrypt( new byte[]{}, 103) + result);
                }
            } else {
                miCommplatform.sendToastMsg();
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
            }
        } catch (Exception e) {
            miCommplatform.sendLogToSDKSerivce(HexDecryptUtils.decrypt( new byte[]{}, 85) + e.toString());
            e.printStackTrace();
            try {
                miCommplatform.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } finally {
            miCommplatform.setTouch(false);
        }
    }
}
