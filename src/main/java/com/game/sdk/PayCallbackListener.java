/*
 * Receives the Xiaomi payment result for one order and turns it into a PayResult status sent
 * through the manager: 0 for success, 2 for codes -18004 and -12, and 1 for any other code. Code
 * -102 starts a re-login followed by a retry through PayRetryCallback, but only when allowRelogin
 * is set. The final fields keep the activity and buy info, so the retry resends the same order.
 */
package com.game.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.dialog.PayResult;
import app.asset.cache.LogUtils;

public class PayCallbackListener implements OnPayProcessListener {
    public final GameSdkManager gameSdkManager;
    public final boolean allowRelogin;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final PayResult settings;

    public PayCallbackListener(
            GameSdkManager gameSdkManager,
            PayResult settings,
            boolean allowRelogin,
            Activity activity,
            MiBuyInfo buyInfo
    ) {
        this.gameSdkManager = gameSdkManager;
        this.settings = settings;
        this.allowRelogin = allowRelogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 123), Base64DecryptUtils.decrypt(new byte[] {}, 239) + code);
        switch (code) {
            // On success the result is dispatched first, and then the order is reported to the SDK
            // as delivered.
            case 0:
                settings.setMessage(Base64DecryptUtils.decrypt(new byte[] {}, 175));
                settings.setStatus(0);
                gameSdkManager.dispatchResult(settings);
                gameSdkManager.reportOrderToSdk(settings.getSummary(),
                        HexDecryptUtils.decrypt(new byte[] {}, 207),
                        true);
                break;

            case -18004:
            case -12:
                settings.setMessage(HexDecryptUtils.decrypt(new byte[] {}, 238));
                settings.setStatus(2);
                gameSdkManager.dispatchResult(settings);
                break;

            // With allowRelogin false, a -102 code dispatches no result.
            case -102:
                if (allowRelogin) {
                    gameSdkManager.loginWithCallback(activity, new PayRetryCallback(PayCallbackListener.this));
                }
                break;

            default:
                settings.setMessage(Base64DecryptUtils.decrypt(new byte[] {}, 104));
                settings.setStatus(1);
                gameSdkManager.dispatchResult(settings);
                break;
        }
    }
}
