package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.deviceids.DeviceInfo;
import app.notification.NotificationHelper;

import java.io.File;

/**
 * Receives the tap on a download notification (NotificationHelper's PendingIntent). Once the file has arrived,
 * the tap clears the notification and opens the file for install; while it still loads the tap does nothing.
 * The URL travels among the intent's extras, so the receiver takes the one NotificationHelper holds a file for.
 */
public class FileActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            File file = value instanceof String ? helper.getFile((String) value) : null;
            if (file != null && file.isFile()) {
                helper.cancelNotificationByKey((String) value);
                DeviceInfo.installApk(context, file.getPath());
                return;
            }
        }
    }
}
