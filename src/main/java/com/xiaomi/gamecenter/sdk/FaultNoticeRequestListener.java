/*
 * Logs the result of the general notice request that FaultNoticeTask makes when no fault notice is
 * shown: the response body is logged after a prefix, and completion is logged on its own.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FaultNoticeRequestListener extends RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept from the task that created this listener; neither callback reads it.
     */
    public final FaultNoticeTask faultTask;

    public FaultNoticeRequestListener(FaultNoticeTask faultTask) {
        this.faultTask = faultTask;
    }

    @Override
    public void onResponse(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The content is only logged at debug level under MiCommplatform.TAG, never parsed here.
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 135) + content);
    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 194));
    }
}
