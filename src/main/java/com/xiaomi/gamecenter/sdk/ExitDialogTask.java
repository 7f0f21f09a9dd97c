/*
 * Runnable that builds and shows an alert dialog on the stored activity, with a title, a message
 * and one positive button. The button is wired to an ExitDialogClickListener, which reads the
 * activity back from this task.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform platform;

    public ExitDialogTask(MiCommplatform miCommplatform, Activity activity) {
        this.platform = miCommplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // AlertDialog must be created and shown on a thread with a Looper, normally the activity's
        // UI thread, so run this task there.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).isSupported) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 194));
            builder.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 180));
            builder.setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 215), new ExitDialogClickListener(this));
            builder.create().show();
        }
    }
}
