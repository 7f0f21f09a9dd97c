package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a connectivity change, has the scheduler check the network and, when connected, ping the queue.
 */
public class ActionReceiver extends BroadcastReceiver {
    private static final int MSG_NETWORK_CHECK = 10;
    private final Scheduler scheduler;

    public ActionReceiver(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Scheduler.SchedulerHandler handler = Scheduler.getHandler(scheduler);
        if (handler != null) {
            handler.removeMessages(MSG_NETWORK_CHECK);
            handler.sendEmptyMessage(MSG_NETWORK_CHECK);
        }
    }
}
