/*
 * Sends one ad event per call from a worker-pool thread, with no tracking coordinates and with
 * extraData as the pass-back value. Callers return before any analytics work runs.
 */
package app.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

/**
 * 异步上报事件的Tracker
 */
public class AsyncAdTracker extends BaseAdTracker {

    public AsyncAdTracker(Context context, String producerId) {
        super(context, producerId);
    }

    public void reportEvent(final AdEvent eventName, final String extraData) {
        ThreadPools.workerPool.execute(new Runnable() {

            @Override
            public void run() {
                AdAction adAction = AsyncAdTracker.this.buildAction(AsyncAdTracker.this.category, eventName, null, extraData);
                AsyncAdTracker.this.track2(adAction);
            }
        });
    }
}
