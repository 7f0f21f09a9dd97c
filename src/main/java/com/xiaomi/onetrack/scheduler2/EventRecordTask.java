/*
 * Records one event on a worker thread. It inserts the event into the given EventStore, passes it
 * to EventDatabase.processEvents, logs its category and extras, and then asks StrategyManager to
 * schedule an upload at the event's priority. If any step throws, the remaining steps are skipped
 * and the error is logged.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecordTask implements Runnable {

    public final EventParams event;
    public final EventStore cache;

    public EventRecordTask(EventStore cache, EventParams params) {
        this.cache = cache;
        this.event = params;
    }
    @Override
    public void run() {
        try {
            // The event is stored before scheduling, so an upload that the schedule call starts
            // can already include it.
            EventStore.insertEvent(cache, event);
            EventDatabase.getInstance().processEvents(event);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 173) + event.getCategory() + HexDecryptUtils.decrypt(new byte[]{}, 235) + event.getExtras().toString());
            // schedule upload with the event's priority
            int priority = event.getPriority();
            StrategyManager.getInstance().schedule(priority, false);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 231), e);
        }
    }

}
