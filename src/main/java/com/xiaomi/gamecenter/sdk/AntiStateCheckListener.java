/*
 * Answers an identity check synchronously. verifyIdentity starts the asynchronous VerifyID.verify
 * call and gives it a VerifyResultCallback that holds a one-element result array and a latch. It
 * then blocks the calling thread until the callback counts the latch down. A patch installed in
 * changeQuickRedirect can replace the whole body with its own boolean.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

public class AntiStateCheckListener implements AppAntiStateChangeListener.AntiStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public AntiStateCheckListener(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override // com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener.AntiStateCallback
    public boolean verifyIdentity() {
        // When PatchProxy reports the call as supported, its result is returned and the
        // verification below is skipped.
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (pr.isSupported) {
            return ((Boolean) pr.result).booleanValue();
        }
        // A one-element array lets the callback write the outcome back into this frame; it stays
        // false unless the callback sets it.
        final boolean[] verifyResult = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        VerifyID.verify(MiCommplatform.getApplicationContext(), Base64DecryptUtils.decrypt(new byte[0], 161), 404, new VerifyResultCallback(this, verifyResult, latch));
        // Blocks until the callback has stored the result and counted down
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        // If the wait is interrupted, control falls through to here and returns whatever the array
        // holds, which is false when the callback has not written yet.
        return verifyResult[0];
    }
}
