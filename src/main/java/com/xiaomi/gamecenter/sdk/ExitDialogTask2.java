/*
 * Shows a confirm/cancel dialog on the given activity that cannot be cancelled. The layout and the
 * two button ids are looked up by name through ResourceUtils. Touch on MiCommplatform is switched
 * off first. The button clicks go to DialogConfirmClickListener and DialogCancelClickListener, and
 * each is given this task and the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class ExitDialogTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform commplatform;

    public ExitDialogTask2(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        // Touch is turned off before the dialog appears, and nothing in this task turns it back
        // on.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, HexDecryptUtils.decrypt(new byte[0], 215)), null);
        final Button sure = (Button) dialogView.findViewById(ResourceUtils.getId(this.activity, Base64DecryptUtils.decrypt(new byte[0], 238)));
        final Button cancel = (Button) dialogView.findViewById(ResourceUtils.getId(this.activity, Base64DecryptUtils.decrypt(new byte[0], 101)));
        AlertDialog dialog = builder.create();
        // The dialog is shown before its window content is swapped, because AlertDialog installs
        // its own default content when it is first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        Window w = dialog.getWindow();
        // Gravity 17 is Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1), so the
        // dialog sits in the middle of the screen.
        w.setGravity(17);
        // Back presses and outside taps cannot dismiss it, so only the two button listeners decide
        // what happens next.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
        sure.setOnClickListener(new DialogConfirmClickListener(this, dialog));
    }
}
