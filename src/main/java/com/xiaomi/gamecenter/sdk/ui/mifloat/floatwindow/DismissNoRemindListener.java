/*
 * Handles a click on the dialog's no-reminder choice. It writes false under a boolean key in the
 * manager's shared preferences, unregisters the manager's sensor listener, dismisses the dialog
 * and then notifies the optional dismiss callback. The manager, dialog and callback are fixed at
 * construction and are only read afterwards.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

// 监听点击不再提醒后的取消事件
public class DismissNoRemindListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DismissNoRemindListener(MiFloatManager manager, Dialog dialog,
                                   MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // When the proxy reports the call as supported, the method returns before touching
        // preferences, sensors or the dialog.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        Context context = MiFloatManager.getContext(manager);
        // Mode 0 opens the preference file as private to the app.
        SharedPreferences setting = context.getSharedPreferences(
            Base64DecryptUtils.decrypt(new byte[] {}, 153), 0);
        SharedPreferences.Editor ed = setting.edit();
        ed.putBoolean(HexDecryptUtils.decrypt(new byte[] {}, 251), false);
        ed.apply();
        // This local shadows the manager field, which is why the next line reaches the listener
        // through this.manager.
        SensorManager manager = MiFloatManager.getSensorManager(this.manager);
        manager.unregisterListener(MiFloatManager.getSensorListener(this.manager));
        dialog.dismiss();
        // The callback is optional; a null callback just skips the notification.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
