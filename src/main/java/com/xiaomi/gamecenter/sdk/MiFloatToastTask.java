/*
 * Posted by MiFloatListener.onShowTip; shows a toast with a string resource looked up by name on
 * the listener's context. Any exception, such as a failed resource lookup, is logged with its
 * stack trace instead of reaching the thread that runs the task.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class MiFloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatListener listener;

    public MiFloatToastTask(MiFloatListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        try {
            UiUtils.showToast(this.listener.context, ResourceUtils.getString(this.listener.context, Base64DecryptUtils.decrypt(new byte[0], 206)), 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
