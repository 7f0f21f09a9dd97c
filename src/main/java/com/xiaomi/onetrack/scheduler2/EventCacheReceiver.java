package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the actions {@link EventStore} registers for to the worker thread.
 */
public class EventCacheReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkerHandler.post(new IntentActionTask(this, intent));
    }
}
