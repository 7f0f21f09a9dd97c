package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * On a connectivity change, has the report scheduler plan its uploads again.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final ReportScheduler scheduler;

    public NetworkReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ScheduleRunnable(this));
    }
}
