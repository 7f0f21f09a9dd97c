/*
 * Disconnects the shared SDKConnection singleton while holding MiCommplatform.serviceLock, logging
 * an error-level message before and after. Holding the same lock as other code that synchronizes
 * on serviceLock keeps the disconnect from interleaving with that work.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ConnectionCloseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public ConnectionCloseTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        // The two log calls bracket the disconnect, so a log with only the first entry shows that
        // disconnect did not return normally.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[0], 36));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[0], 36));
        }
    }
}
