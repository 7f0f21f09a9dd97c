/*
 * Listens for SDK initialisation events: when initialisation finishes it writes one debug log
 * line, and the splash-end callback does nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class InitProcessListener implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    @Override
    public void onMiSplashEnd() {
    }

    public InitProcessListener(MiOauthProvider miOauthProvider) {
        this.provider = miOauthProvider;
    }

    @Override
    public void finishInitProcess(List<String> list, int i) {
        // If the patch proxy reports this call as supported, a patch has handled it and the log
        // line is skipped; the list and code are passed only to the proxy.
        if (!PatchProxy.proxy(new Object[]{list, new Integer(i)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 27));
        }
    }
}
