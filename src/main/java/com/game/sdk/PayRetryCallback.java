/*
 * Carries out the re-login outcome for one payment. Success resends the same buy info with relogin
 * false, so another -102 is not retried. Failure reports status 1.
 */
package com.game.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PayRetryCallback implements GameSdkManager.ResultCallback {
    public final PayCallbackListener listener;

    public PayRetryCallback(PayCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        listener.gameSdkManager.launchUniPay(listener.activity, listener.settings, listener.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String message) {
        listener.settings.setMessage(HexDecryptUtils.decrypt(new byte[] {}, 93));
        listener.settings.setStatus(1);
        listener.gameSdkManager.dispatchResult(listener.settings);
    }
}
