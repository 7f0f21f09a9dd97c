/*
 * Focus listener tied to a verify activity that writes an error-level log entry naming the view
 * each time a view gains focus; losing focus logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FocusLogListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity verifyActivity;

    public FocusLogListener(MiVerifyActivity activity) {
        verifyActivity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When the patch proxy reports the call as supported, the replacement has handled it and
        // the body is skipped; the boolean goes to the proxy boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hasFocus) {
            Logger.e(HexDecryptUtils.decrypt(new byte[0], 131), Base64DecryptUtils.decrypt(new byte[0], 122) + view);
        }
    }
}
