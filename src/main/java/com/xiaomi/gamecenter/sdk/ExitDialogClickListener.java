/*
 * Handles the positive button of the dialog built by ExitDialogTask: it passes the task's activity
 * and a fixed action to FloatUtils.handleAction, then closes the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ExitDialogTask dialogTask;

    public ExitDialogClickListener(ExitDialogTask exitDialogTask) {
        this.dialogTask = exitDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The handler receives an empty string as its third argument, and the dialog closes
            // only after the handler returns.
            FloatUtils.handleAction(this.dialogTask.activity, Base64DecryptUtils.decrypt(new byte[]{}, 155), "");
            dialogInterface.dismiss();
        }
    }
}
