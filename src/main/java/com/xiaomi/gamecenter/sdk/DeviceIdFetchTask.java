/*
 * Fills the static DeviceInfo.cachedKey with a device identifier, trying IdentifierManager first
 * and OaidUtil second. Any empty or failed result is then turned into "". After run completes on
 * its normal path, readers of cachedKey see a non-null string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.jar.oaid.OaidUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DeviceIdFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public DeviceIdFetchTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        try {
            // The first source is consulted only when IdentifierManager.a() returns true;
            // otherwise cachedKey keeps whatever value it already held before the OaidUtil check.
            if (IdentifierManager.a()) {
                DeviceInfo.cachedKey = IdentifierManager.b(this.context);
            }
            Logger.e(Base64DecryptUtils.decrypt(new byte[0], 202), Base64DecryptUtils.decrypt(new byte[0], 79) + DeviceInfo.cachedKey);
            // Falls back to OaidUtil when the identifier manager gave nothing
            if (TextUtils.isEmpty(DeviceInfo.cachedKey)) {
                DeviceInfo.cachedKey = OaidUtil.getInstance().getOaid(this.context);
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 162), Base64DecryptUtils.decrypt(new byte[0], 89) + DeviceInfo.cachedKey);
            }
            // TextUtils.isEmpty treats both null and "" as empty, so a missing identifier is
            // stored as "" rather than null.
            if (TextUtils.isEmpty(DeviceInfo.cachedKey)) {
                DeviceInfo.cachedKey = "";
            }
        } catch (Throwable th) {
            // Any Throwable from either source, errors included, also leaves cachedKey as "".
            DeviceInfo.cachedKey = "";
        }
    }
}
