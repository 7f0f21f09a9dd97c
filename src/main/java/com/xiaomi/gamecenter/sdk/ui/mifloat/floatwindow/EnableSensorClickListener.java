/*
 * Handles a click that turns on shake detection. It closes the dialog and fetches a system service
 * from the manager's context, storing it as the manager's sensor manager. It registers the
 * manager's sensor listener on the first accelerometer, if one exists, then writes true under a
 * boolean preference key and finally calls the optional dismiss callback. The log line only
 * reports which sensor branch ran and whether registration succeeded.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * DESC: 启用摇一摇监听
 */
public class EnableSensorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;


    public EnableSensorClickListener(MiFloatManager manager, Dialog dialog,
                                     MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // When the proxy reports the call as supported, the whole body, including the dialog
        // dismissal, is skipped.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Dismissing first means the dialog closes even when no accelerometer is found below.
        dialog.dismiss(); // 取消dialog
        // The service is cast to SensorManager and stored on the manager; a null service is stored
        // as well and makes the sensor block below skip.
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager)
                .getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 32)));
        if (MiFloatManager.getSensorManager(manager) != null) {
            List<Sensor> sensorList = MiFloatManager.getSensorManager(manager).getSensorList(
                    Sensor.TYPE_ACCELEROMETER);
            String log;
            // Three cases pick different log messages: a null list, a non-empty list where
            // registration is tried, and an empty list where nothing is registered.
            if (sensorList == null) {
                log = Base64DecryptUtils.decrypt(new byte[] {},
                        73);
            } else if (sensorList.size() != 0) {
                // Only the first accelerometer is used, at the SENSOR_DELAY_UI rate;
                // registerListener returns false when registration fails, and that result is
                // appended to the log.
                boolean isSupportSuccess = MiFloatManager.getSensorManager(manager).
                        registerListener(MiFloatManager.getSensorListener(manager), sensorList.get(0),
                                SensorManager.SENSOR_DELAY_UI);
                log = HexDecryptUtils.decrypt(new byte[] {}, 60)
                        + isSupportSuccess;
            } else {
                log = Base64DecryptUtils.decrypt(new byte[] {},
                        147);
            }
            Logger.e(log);
        }
        // The preference write happens whether or not a sensor was found, so the stored flag does
        // not reflect registration success.
        Context context = MiFloatManager.getContext(manager);
        SharedPreferences setting = context.getSharedPreferences(
                Base64DecryptUtils.decrypt(new byte[] {}, 158), 0);
        SharedPreferences.Editor ed = setting.edit();
        ed.putBoolean(Base64DecryptUtils.decrypt(new byte[] {}, 23), true);
        ed.apply();
        // A null callback just skips the notification.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
