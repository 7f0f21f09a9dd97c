/*
 * When run, shows a short toast with a decoded message on the stored activity. The toast is
 * skipped when the PatchProxy check reports the call as supported. As a Runnable, it can be handed
 * to any handler or executor that needs to show this message.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public ShowToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(activity, HexDecryptUtils.decrypt(new byte[]{}, 155), Toast.LENGTH_SHORT).show();
    }
}
