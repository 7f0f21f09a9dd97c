/*
 * Posted to MiCommplatform.MainHandler by SdkInitTask when the init request returns code 1549;
 * shows a short toast on that task's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class InitFailToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask initTask;

    public InitFailToastTask(SdkInitTask initTask) {
        this.initTask = initTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.initTask.context, Base64DecryptUtils.decrypt(new byte[0], 212), 0).show();
    }
}
